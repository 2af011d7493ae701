/*
 * Shows one day's NHL matches, read from a content provider through CursorLoader 940, whose bundle
 * gives the day's start and end in seconds. The first load covers today. Later days arrive through
 * restartLoader, and requestSync fetches fresh matches from the network. Phone and home-scoreboard
 * layouts use a linear list with shrinking sticky headers. Other layouts use a two-column grid in
 * a sectioned wrapper, and onLoadFinished rebuilds that wrapper's sections on every load. One
 * shared data observer, registered on whichever adapter the list shows, refreshes the headers and
 * toggles the empty view.
 */
package nl.jalrezo.fragment.scoreboard.nhl;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.jalrezo.R;
import nl.jalrezo.adapter.ScoreboardSectionedRecyclerAdapterWrapper;
import nl.jalrezo.adapter.SectionedGridRecyclerViewAdapter;
import nl.jalrezo.adapter.scoreboard.ScoreboardNhlMatchesAdapter;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.api.nhl.NhlMatchesRequest;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatch;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchColumns;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchCursor;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchSelection;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.scoreboard.ScoreboardBaseMatchesFragment;
import nl.jalrezo.listener.ScoreboardMatchListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.view.ListDividerDecoration;
import nl.jalrezo.view.decoration.ScoreboardGridDividerDecoration;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class ScoreboardNhlMatchesFragment extends ScoreboardBaseMatchesFragment implements LoaderManager.LoaderCallbacks<Cursor>, ScoreboardMatchListener {
	///////////////////////////////////////////////////////////////////////////
	// FRAGMENT CONSTRUCTION
	///////////////////////////////////////////////////////////////////////////

	static public ScoreboardNhlMatchesFragment create() {
		return new ScoreboardNhlMatchesFragment();
	}

	static public ScoreboardNhlMatchesFragment create(boolean largeHomeScoreboard) {
		ScoreboardNhlMatchesFragment fragment = new ScoreboardNhlMatchesFragment();
		Bundle args = new Bundle();
		// The flag is stored in the fragment arguments so that Android restores it when it
		// recreates the fragment; create() without arguments leaves it unset.
		args.putBoolean("arg_home_scoreboard", largeHomeScoreboard);
		fragment.setArguments(args);
		return fragment;
	}

	///////////////////////////////////////////////////////////////////////////
	// LIFE CYCLE METHODS
	///////////////////////////////////////////////////////////////////////////

	private ScoreboardNhlMatchesAdapter mAdapter;
	/**
	 * Created only in the linear layout and null in the grid layout, which is why the observer
	 * checks it before use.
	 */
	private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
	/**
	 * Created only in the grid layout; whether it is null decides which adapter the observer is
	 * registered on and later unregistered from.
	 */
	private ScoreboardSectionedRecyclerAdapterWrapper mSectionedAdapterWrapper;
	/**
	 * Kept as a field so that onDestroyView can unregister the same instance.
	 */
	private RecyclerView.AdapterDataObserver mAdapterObserver;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestSyncOnDayChange(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setSportTitle(SportType.nhl);

		mAdapter = new ScoreboardNhlMatchesAdapter(getActivity());
		if (!mIsPhoneOrHomeScoreboardLayout) {
			mList.setLayoutManager(new GridLayoutManager(getContext(), 2));
			// The wrapper adds section header rows around mAdapter, so in this branch the
			// RecyclerView shows the wrapper, not mAdapter itself.
			mSectionedAdapterWrapper = new ScoreboardSectionedRecyclerAdapterWrapper(getContext(), mList, mAdapter);
			mList.setAdapter(mSectionedAdapterWrapper);
			mList.addItemDecoration(new ScoreboardGridDividerDecoration(getContext()));
		} else {
			mList.setLayoutManager(new LinearLayoutManager(getActivity()));
			mList.setAdapter(mAdapter);
			mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);

			mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
			mHeadersDecor.setTransformView(R.id.header_text);

			mList.addItemDecoration(new ListDividerDecoration(getActivity().getResources(), R.drawable.list_divider_dark));
			mList.addItemDecoration(mHeadersDecor);
		}

		mAdapterObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if (mHeadersDecor != null) {
					mHeadersDecor.invalidateHeaders();
				}
				// Uses mAdapter's count rather than the wrapper's, so the empty view depends on
				// match rows alone and section headers do not count.
				mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		// The observer must sit on the adapter attached to the list, because that adapter sends
		// the change notifications.
		if (mSectionedAdapterWrapper != null)
			mSectionedAdapterWrapper.registerAdapterDataObserver(mAdapterObserver);
		else
			mAdapter.registerAdapterDataObserver(mAdapterObserver);
		mAdapter.registerListener(this);


		// Example: if local midnight is T seconds, the range is T to T + 86399, which is 23:59:59;
		// the selection's <= bound makes the end inclusive.
		final long todaySeconds = Utils.resetDay(Calendar.getInstance(Locale.getDefault())).getTimeInMillis() / 1000;
		// initLoader reuses an existing loader 940 with its old bundle, so a later change of day
		// has to go through restartLoader.
		getLoaderManager().initLoader(940, makeDayBundle(todaySeconds, todaySeconds + 24 * 60 * 60 - 1), this);

		if (mScoreboardReturn != null) {
			mScoreboardReturn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (mSectionedAdapterWrapper != null)
			mSectionedAdapterWrapper.unregisterAdapterDataObserver(mAdapterObserver);
		else
			mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
		mAdapter.unregisterListener(this);
	}

	///////////////////////////////////////////////////////////////////////////
	// LOADER CALLBACKS
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void restartLoader(Bundle dayBundle) {
		// Restarting drops the previous loader, so the new day bounds in dayBundle take effect.
		getLoaderManager().restartLoader(940, dayBundle, this);
	}

	@Override
	public void requestSync(final long startInSeconds, final long startRangeInSeconds) {
		showProgressBar();
		NhlMatchesRequest.requestSyncMatches(startInSeconds, startRangeInSeconds, createRequestProgressCallback());
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Returns null for other ids or for a missing bundle, so a day bundle is required.
		if (id == 940 && args != null) {
			final NhlMatchSelection sel = new NhlMatchSelection();
			sel.addGreaterThanOrEquals("date", args.getLong("start", 0));
			sel.and().addLessThanOrEquals("date", args.getLong("end", 0));
			// Favourite matches come first, and all rows are then ordered by kick-off date.
			final String order = "is_favourite DESC, date ASC";
			return new CursorLoader(getActivity(), NhlMatchColumns.CONTENT_URI, NhlMatchColumns.FULL_PROJECTION, sel.sel(), sel.args(), order);
		}
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		if (loader.getId() == 940) {
			// The raw cursor is wrapped so that both layouts can read typed NhlMatch rows.
			mAdapter.swapCursor(new NhlMatchCursor(data));
			// Sections are needed only in the grid layout, and a null or closed cursor is skipped
			// before its rows are read.
			if (!mIsPhoneOrHomeScoreboardLayout && (data != null && !data.isClosed())) {
				List<NhlMatch> matches = ((NhlMatchCursor) mAdapter.getCursor()).getAll();
				List<SectionedGridRecyclerViewAdapter.Section> sections = new ArrayList<>();
				long lastKnownDividerId = -1;
				for (int i = 0; i < matches.size(); i++) {
					boolean ignoreCompetition = matches.get(i).isFavourite;
					// A favourite row opens a section only when it is the first row. A
					// non-favourite row opens one whenever its league differs from the last league
					// that got a section. Example: [fav, fav, L5, L5, L7] gives sections at 0 ("my
					// matches"), 2 (L5) and 4 (L7). Because rows are sorted by date within the
					// non-favourites, a league that reappears after another league gets a second
					// section.
					if ((!ignoreCompetition && lastKnownDividerId != matches.get(i).leagueDbId) || (sections.size() == 0 && ignoreCompetition)) {
						String sectionTitle = ignoreCompetition ? getString(R.string.soccer_my_matches) : matches.get(i).leagueName;
						sections.add(new SectionedGridRecyclerViewAdapter.Section(i, sectionTitle));
						if (!ignoreCompetition)
							lastKnownDividerId = matches.get(i).leagueDbId;
					}
				}
				// A correctly sized array lets toArray fill it in place.
				SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
				mSectionedAdapterWrapper.setSections(sections.toArray(dummy));
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// mAdapter is null until onActivityCreated, so a reset before then is ignored.
		if (mAdapter != null) {
			if (loader.getId() == 940)
				mAdapter.swapCursor(null);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// CALLBACK HANDLERS
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void clickChannel(SportsMatch type) {
		// Only NhlMatch items start video, using a VideoIntent built from the match and the
		// default start listener.
		if (type != null && type instanceof NhlMatch)
			VideoRouter.startVideoIntent(getActivity(), new VideoIntent((NhlMatch) type), VideoRouter.getDefaultStartListener(getActivity()));
	}

	@Override
	public void clickItem(long matchId) {
	}

	///////////////////////////////////////////////////////////////////////////
	// AUXILIARY METHODS
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void logView() {
		if (getActivity() != null)
			TrackerManager.sendView(getActivity(), String.format("scoreboard/nhl/matches/%d", mSelectedIndex));
	}
}
