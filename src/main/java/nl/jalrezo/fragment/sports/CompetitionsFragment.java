/*
 * Lists soccer competitions from the local content provider in a grid and lets the user open a
 * competition or toggle it as a menu favourite. onActivityCreated sets up the grid, starts loader
 * 104 and shows a progress bar while sync 201 is requested. Loader results are swapped into the
 * adapter, which reports taps back through the CompetitionActionListener callbacks. A toggle
 * writes the favourite flag to the database, asks the menu fragment to refresh and sends an
 * analytics event.
 */
package nl.jalrezo.fragment.sports;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;

import nl.jalrezo.R;
import nl.jalrezo.activity.SoccerCompetitionActivity;
import nl.jalrezo.adapter.CompetitionsAdapter;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionColumns;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionContentValues;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionCursor;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetitionSelection;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.MenuFragment;
import nl.jalrezo.listener.CompetitionActionListener;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.ViewManager;

public class CompetitionsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, CompetitionActionListener
{
    /**
     * Used for both the layout manager and the item decoration, so the grid and its spacing stay
     * in step.
     */
    private static final int COLUMN_COUNT = 3;

    @Bind(R.id.fragment_competitions_list)
                            RecyclerView        mCompetitionsList;
    @Bind(R.id.progress_bar)
                            ProgressBar         mProgressBar;

    private                 CompetitionsAdapter mAdapter;

    public static CompetitionsFragment create()
    {
        return new CompetitionsFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_competitions);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new CompetitionsAdapter(getActivity());
        mCompetitionsList.setLayoutManager(ViewManager.getLayoutManager(getActivity(), COLUMN_COUNT));
        mCompetitionsList.addItemDecoration(ViewManager.getDecoration(getActivity(), COLUMN_COUNT));
        mCompetitionsList.setAdapter(mAdapter);
        mAdapter.registerListener(this);

        // Loader id 104 must match the checks in onCreateLoader and onLoadFinished and the id
        // destroyed in onDestroyView.
        getLoaderManager().initLoader(104, null, this);

        // The spinner stays visible until a load returns at least one row.
        mProgressBar.setVisibility(View.VISIBLE);
        SyncHelper.requestSync(201);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        TrackerManager.sendView(getActivity(), "soccer/competitions");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        getLoaderManager().destroyLoader(104);
        mAdapter.unregisterListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle)
    {
        CursorLoader loader = null;
        if (i == 104)
        {
            // Only rows with a non-negative sort_order are listed, in ascending sort_order.
            loader = new CursorLoader(getActivity(), SoccerCompetitionColumns.CONTENT_URI, null,
                    "sort_order>=0", null, "sort_order ASC");
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor)
    {
        if (loader.getId() == 104)
        {
            // An empty result leaves the progress bar showing, so it only hides once a later load
            // has rows.
            if (cursor.getCount() > 0)
            {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mAdapter != null)
            {
                mAdapter.swapCursor(new SoccerCompetitionCursor(cursor));
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {
        if (mAdapter != null)
        {
            // Releases the cursor when the loader resets, so the adapter stops reading data the
            // loader is about to close.
            mAdapter.swapCursor(null, true);
        }
    }

    @Override
    public void onCompetitionOpen(long competitionId, String competitionName, long seasonId, int currentRound, String backgroundImage)
    {
        SoccerCompetitionActivity.startForCompetition(getActivity(), SportType.soccer, competitionId, competitionName, backgroundImage, seasonId, currentRound, false);
    }

    /**
     * isVisible is the state before the toggle, so the favourite flag is set to its opposite: a
     * visible competition gets favourite false and the event "remove league from menu".
     */
    @Override
    public void onCompetitionToggle(long competitionId, String competitionName, boolean isVisible)
    {
        new SoccerCompetitionContentValues().putFavourite(!isVisible)
                .update(getActivity().getContentResolver(), new SoccerCompetitionSelection().id(competitionId));

        // Refresh the competitions shown in the menu
        Fragment fragment = getFragmentManager().findFragmentById(R.id.menu_content);
        if (fragment != null)
        {
            ((MenuFragment)fragment).updateCompetitionData();
        }

        // Analytics
        String action = "add league to menu";
        if (isVisible)
        {
            action = "remove league from menu";
        }

        // The event label is the lower-cased competition name, or an empty string when the name is
        // null.
        TrackerManager.sendEvent(getActivity(), "personalisation", action,
                (competitionName == null ? "" : competitionName.toLowerCase()));
    }
}
