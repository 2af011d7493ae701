/*
 * Shows the day's scoreboard soccer matches in a list with sticky headers, fed by a cursor loader
 * over the local match table. onActivityCreated builds the adapter and decorations, registers the
 * data observer and this fragment as click listener, then starts the loader; onLoadFinished swaps
 * each new cursor into the adapter. onResume asks the server to sync the current day, which
 * refreshes the same table the loader reads. onDestroyView destroys the loader and undoes the
 * registrations, so the next view gets fresh ones. Channel clicks start video playback and row
 * clicks open the match detail screen.
 */
package nl.jalrezo.fragment.home;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import java.util.Calendar;
import java.util.Locale;

import nl.jalrezo.R;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.scoreboard.ScoreboardSoccerMatchesAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.content.ScoreboardRequest;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardNewsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ScoreboardMatchListener {

  @Bind(R.id.list) RecyclerView mList;
  @Bind(android.R.id.empty) TextView mEmpty;

  /**
   * The same id is used to start and destroy the loader and is matched in every loader callback.
   */
  private static final int LOADER_ID = 900;

  private ScoreboardSoccerMatchesAdapter mAdapter;
  private RecyclerView.AdapterDataObserver mAdapterObserver;
  private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;

  public ScoreboardNewsFragment() {
  }

  public static ScoreboardNewsFragment create() {
    return new ScoreboardNewsFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateWithLayout(inflater, container, R.layout.fragment_home_scoreboard_matches);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    mList.setLayoutManager(new LinearLayoutManager(getActivity()));

    mAdapter = new ScoreboardSoccerMatchesAdapter(getActivity(), ScoreboardSoccerMatchesAdapter.THEME_DARK);
    mList.setAdapter(mAdapter);

    mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
    mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
    mHeadersDecor.setTransformView(R.id.header_text);
    mList.addItemDecoration(new ListDividerDecoration(getActivity().getResources(), R.drawable.list_divider_dark));
    // RecyclerView runs decorations in the order they were added, so the header decoration draws
    // after the dividers.
    mList.addItemDecoration(mHeadersDecor);

    // Refresh sticky headers and toggle the empty view whenever the data changes
    mAdapterObserver = new RecyclerView.AdapterDataObserver() {
      // Only onChanged is overridden, so only whole-data-set notifications refresh the headers and
      // the empty view.
      @Override
      public void onChanged() {
        super.onChanged();
        if (mHeadersDecor != null) {
          mHeadersDecor.invalidateHeaders();
        }
        // Shows the empty text when the swapped cursor gives zero rows, for example after
        // onLoaderReset passes null.
        mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
      }
    };
    mAdapter.registerAdapterDataObserver(mAdapterObserver);
    mAdapter.registerListener(this);
    // initLoader reuses an existing loader with this id, so its last cursor is delivered again
    // instead of starting a new query.
    getLoaderManager().initLoader(LOADER_ID, null, this);
  }

  @Override public void onResume() {
    super.onResume();

    Locale locale = Locale.getDefault();
    final Calendar daysCal = Utils.resetDay(Calendar.getInstance(locale));
    // startToday is in milliseconds; the sync call takes seconds, so both ends are divided by
    // 1000, e.g. 1,000,000,000,000 ms gives the range 1,000,000,000 to 1,000,086,400.
    long startToday = daysCal.getTimeInMillis();

    ScoreboardRequest.requestSyncRange(startToday / 1000, (startToday + DateUtils.DAY_IN_MILLIS) / 1000, null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Destroying the loader here stops cursor deliveries to an adapter whose view is gone.
    getLoaderManager().destroyLoader(LOADER_ID);

    // The observer field doubles as a flag, so the unregister calls run once even if onDestroyView
    // is reached again.
    if (mAdapterObserver != null) {
      mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
      mAdapter.unregisterListener(this);
      mAdapterObserver = null;
    }
  }

  @Override public void clickChannel(SportsMatch type) {
    // Only SoccerMatch items can start playback; other SportsMatch types are ignored.
    if (type != null && type instanceof SoccerMatch) {
      VideoRouter.startVideoIntent(getActivity(), new VideoIntent((SoccerMatch) type), VideoRouter.getDefaultStartListener(getActivity()));
    }
  }

  @Override public void clickItem(long matchId) {
    SoccerMatchDetailActivity.start(getActivity(), matchId);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Stays null for any id other than LOADER_ID.
    Loader<Cursor> loader = null;
    switch (id) {
      case LOADER_ID:
        SoccerMatchSelection sel = new SoccerMatchSelection().scoreboardMatch(true);
        Calendar cal = Calendar.getInstance(new Locale("UTC"));
        cal = Utils.resetDay(cal);
        // Both bounds are inclusive and in seconds, so a match stamped exactly at the next
        // midnight also appears.
        sel.and().addGreaterThanOrEquals("date", cal.getTimeInMillis() / 1000);
        sel.and().addLessThanOrEquals("date", (cal.getTimeInMillis() + DateUtils.DAY_IN_MILLIS) / 1000);
        // Favourites come first; then matches whose competition has a sort_order come before those
        // without (NULL maps to 0 and DESC puts 1 first); then sort_order ascending, newer
        // competition ids, and earliest kick-off.
        String order = "is_favourite DESC, " + "CASE WHEN soccer_competition.sort_order"
            + " IS NULL THEN 0 ELSE 1 END DESC, "
            + "soccer_competition.sort_order ASC, "
            + "competition_id DESC, "
            + "date ASC";
        // The extra query parameter is passed to the content provider along with the selection,
        // projection and order.
        loader = new CursorLoader(getActivity(), SoccerMatchColumns.CONTENT_URI.buildUpon().appendQueryParameter("scoreboard_matches", "0").build(),
            SoccerMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), order);
        break;
    }
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    switch (loader.getId()) {
      case LOADER_ID:
        // The raw cursor is wrapped so the adapter can read typed match fields.
        mAdapter.swapCursor(new SoccerMatchCursor(data));
        break;
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Null check covers a reset arriving when onActivityCreated never created the adapter.
    if (mAdapter != null) {
      switch (loader.getId()) {
        case LOADER_ID:
          mAdapter.swapCursor(null);
          break;
      }
    }
  }
}
