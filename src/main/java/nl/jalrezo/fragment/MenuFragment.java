/*
 * Fills the menu list from three database loaders: general menu info (102), favourite soccer
 * competitions (103) and tennis competitions flagged as menu items (107). The loaders start when
 * the activity is created and are destroyed with the view, and each resume requests a menu info
 * sync. onLoadFinished routes results by loader id into separate adapter setters. Menu info
 * matches are fetched on the database handler thread and then posted back. Item opens go to the
 * hosting activity when it implements the listener, and updateCompetitionData reloads both
 * competition lists.
 */
package nl.jalrezo.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.adapter.MenuItemsAdapter;
import nl.jalrezo.data.api.general.MenuInfoRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.menuinfo.MenuInfo;
import nl.jalrezo.data.db.model.menuinfo.MenuInfoColumns;
import nl.jalrezo.data.db.model.menuinfo.MenuInfoCursor;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionCursor;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionSelection;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionColumns;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionCursor;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetitionSelection;
import nl.jalrezo.listener.MenuItemOpenedListener;

public class MenuFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    @Bind(R.id.list_menu)
    RecyclerView mRecycler;

    private MenuItemsAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_menu);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new MenuItemsAdapter(getActivity());
        // Only a host that implements the listener is registered for item opens.
        if (getActivity() instanceof MenuItemOpenedListener) {
            mAdapter.registerItemListener((MenuItemOpenedListener) getActivity());
        }
        mRecycler.setAdapter(mAdapter);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // These ids must match the branches in onCreateLoader, onLoadFinished, onDestroyView and
        // updateCompetitionData.
        getLoaderManager().initLoader(102, null, this);
        getLoaderManager().initLoader(103, null, this);
        getLoaderManager().initLoader(107, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requested on every resume, not only the first.
        MenuInfoRequest.requestSync();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed with the view so that a recreated view starts them again from
        // onActivityCreated.
        getLoaderManager().destroyLoader(102);
        getLoaderManager().destroyLoader(103);
        getLoaderManager().destroyLoader(107);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        // Has no selection or sort, so all menu info rows are queried.
        if (id == 102) {
            loader = new CursorLoader(getActivity(),
                    MenuInfoColumns.CONTENT_URI, MenuInfoColumns.FULL_PROJECTION,
                    null, null, null);

        } else if (id == 103) {
            SoccerCompetitionSelection sel = new SoccerCompetitionSelection();
            // Restricts the query to competitions whose favourite flag is true.
            sel.favourite(true);
            loader = new CursorLoader(getActivity(),
                    SoccerCompetitionColumns.CONTENT_URI, SoccerCompetitionColumns.FULL_PROJECTION,
                    sel.sel(), sel.args(), null);
        } else if (id == 107) {
            TennisCompetitionSelection sel = new TennisCompetitionSelection();
            sel.isMenuItem(true);
            // Tennis rows are limited to menu items and sorted alphabetically by name.
            loader = new CursorLoader(getActivity(),
                    TennisCompetitionColumns.CONTENT_URI, TennisCompetitionColumns.FULL_PROJECTION,
                    sel.sel(), sel.args(), "name ASC");
        }
        // Returns null for an unknown id.
        return loader;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
        // An empty menu info cursor is ignored, so the adapter keeps the menu info it showed before.
        if (data.moveToFirst()) {
            if (loader.getId() == 102) {
                // Bound to the looper of the thread running onLoadFinished, so the adapter update
                // below returns to that thread.
                final Handler myHandler = new Handler(Looper.myLooper());
                // Only the first row is read, on the delivering thread while the cursor is valid.
                final MenuInfo menuInfo = new MenuInfoCursor(data).get(
                        getActivity().getContentResolver(), 0);
                // Retrieving its matches runs on the database handler's thread instead of the
                // delivering thread.
                FoxDbProvider.getDbHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the task runs later, when the fragment may be
                        // detached, the activity finishing or the cursor closed by the loader. If
                        // any of these holds, the menu info never reaches the adapter.
                        if (getActivity() != null && !getActivity().isFinishing() && !data.isClosed()) {
                            menuInfo.retrieveMatches(getActivity().getContentResolver());

                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setMenuInfo(menuInfo);
                                }
                            });
                        }
                    }
                });

            } else if (loader.getId() == 103) {
                // Each result replaces the adapter's soccer list as a whole.
                List<SoccerCompetition> favCompetitions = new SoccerCompetitionCursor(data).getAll(getActivity().getContentResolver(), false);
                mAdapter.setCompetitions(favCompetitions);
            } else if (loader.getId() == 107) {
                List<TennisCompetition> favCompetitions = new TennisCompetitionCursor(data).getAll(getActivity().getContentResolver(), false);
                mAdapter.setTennisCompetitions(favCompetitions);
            }
        } else if (loader.getId() == 103) {
            mAdapter.setCompetitions(new ArrayList<SoccerCompetition>());
        } else if (loader.getId() == 107) {
            mAdapter.setTennisCompetitions(new ArrayList<TennisCompetition>());
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Reloads the favorite soccer and tennis competitions.
     */
    public void updateCompetitionData() {
        // Uses restart rather than init so both loaders rerun their queries instead of
        // redelivering their previous cursors.
        if (getLoaderManager() != null) {
            getLoaderManager().restartLoader(103, null, MenuFragment.this);
            getLoaderManager().restartLoader(107, null, MenuFragment.this);
        }
    }
}
