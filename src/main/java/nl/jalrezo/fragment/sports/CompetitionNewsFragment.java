/*
 * Shows the news articles of one competition for a given sport, read from the article content
 * provider through a loader and refreshed from the network on every resume. create packs the
 * sport, competition id and name into arguments, and onCreate reads them back. onActivityCreated
 * then builds one of two layouts. Tablets get a three-column grid whose first item spans the full
 * width. Phones get a linear list with shrinking sticky headers, and the user can switch it
 * between collapsed and expanded through the overlay toggle; that choice is stored per
 * competition. Loader results are wrapped to suit the layout and swapped into the adapter, and
 * onDestroyView removes the loader, the observer and the listener registration.
 */
package nl.jalrezo.fragment.sports;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.adapter.sports.LargeSportsNewsAdapter;
import nl.jalrezo.adapter.sports.SportsNewsAdapter;
import nl.jalrezo.data.api.content.ArticlesRequest;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.article.ArticleSelection;
import nl.jalrezo.data.db.wrapper.NewsCursorWrapper;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.util.CoachMarksManager;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.ListOverlayView;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class CompetitionNewsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, SportsNewsAdapter.ItemClickListener,
        ListOverlayView.OverlayStateListener
{
    /**
     * Argument keys written by create and read back in onCreate.
     */
    private static final String     ARG_COMPETITION_ID      = "arg_competition_id";
    private static final String     ARG_COMPETITION_NAME    = "arg_competition_name";
    private static final String     ARG_SPORT_TYPE          = "arg_sport_type";

    @Bind(R.id.sport_news_list)
                                    RecyclerView                                mList;
    @Nullable
    @Bind(R.id.overlay_viewtoggle)
                                    ListOverlayView                             mOverlayViewToggle;
    @Bind(android.R.id.empty)
                                    View                                        mEmpty;

    private                         SportsNewsAdapter                           mAdapter;
    private                         RecyclerView.AdapterDataObserver            mAdapterObserver;
    private                         LinearLayoutManager                         mLayoutManager;
    /**
     * -1 means no competition id came from the arguments, which lets onActivityCreated fall back
     * to the saved instance state.
     */
    private                         long                                        mCompetitionId          = -1;
    private                         String                                      mCompetitionName;
    private                         SportType                                   mSportType;
    /**
     * One-shot flag: it is cleared on the first check that runs with content, so the coach mark is
     * considered at most once per fragment instance.
     */
    private                         boolean                                     mCheckCoachMark         = true;
    /**
     * Only created on phones; on tablets it stays null, which the data observer checks before
     * invalidating headers.
     */
    private                         ShrinkingStickyRecyclerHeadersDecoration    mHeadersDecor;

    public static CompetitionNewsFragment create(SportType sportType, long competitionId, String competitionName)
    {
        CompetitionNewsFragment fragment = new CompetitionNewsFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_COMPETITION_ID, competitionId);
        args.putString(ARG_COMPETITION_NAME, competitionName);
        // The sport type is stored as its resource id and mapped back with getTypeFromResId, so
        // sportType must be non-null here.
        args.putInt(ARG_SPORT_TYPE, sportType.getResId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onActivityCreated and onDestroyView dereference mSportType, so the fragment has to be
        // built through create for these fields to be set.
        if (getArguments() != null)
        {
            mCompetitionId = getArguments().getLong(ARG_COMPETITION_ID);
            mCompetitionName = getArguments().getString(ARG_COMPETITION_NAME);
            mSportType = SportType.getTypeFromResId(getArguments().getInt(ARG_SPORT_TYPE));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_sports_news);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Takes the saved id only when the arguments did not supply one; for example, with no id
        // argument and 12 saved under "competition_id", mCompetitionId becomes 12.
        if ((mCompetitionId < 0) && (savedInstanceState != null) && (savedInstanceState.containsKey("competition_id")))
        {
            mCompetitionId = savedInstanceState.getLong("competition_id");
        }

        // Adapter
        RecyclerView.LayoutManager layoutManager;
        if (ViewManager.isTablet(getActivity()))
        {
            mAdapter = new LargeSportsNewsAdapter(getActivity(), SportsNewsAdapter.MODE_COMPETITION);
            // Each row has three spans; the lookup below gives position 0 all three, so the first
            // article is shown full width and the rest sit three per row (7 items give rows of 1,
            // 3 and 3).
            GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 3);
            gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    if (position == 0)
                    {
                        return 3;
                    }
                    else
                    {
                        return 1;
                    }
                }
            });
            layoutManager = gridLayout;
        }
        else
        {
            // The collapsed state is kept per competition: id 42 gives the key
            // "arg_list_type_competition_42". A missing value means expanded. changedState writes
            // the same key.
            String settingName = String.format("arg_list_type_competition_%d", mCompetitionId);
            boolean collapsed = FoxApp.getSettingsManager().getBooleanValue(getActivity(), settingName, false);
            mAdapter = new SportsNewsAdapter(getActivity(), SportsNewsAdapter.MODE_COMPETITION, collapsed);

            // Decorations
            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text);
            mList.addItemDecoration(mHeadersDecor);

            // Observers
            mAdapterObserver = new RecyclerView.AdapterDataObserver()
            {
                @Override
                public void onChanged()
                {
                    super.onChanged();
                    if (mHeadersDecor != null)
                    {
                        mHeadersDecor.invalidateHeaders();
                    }
                    mEmpty.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
                }
            };
            mAdapter.registerAdapterDataObserver(mAdapterObserver);

            // Layout
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager = mLayoutManager;
        }

        // Routes adapter item clicks to onItemClick; onDestroyView unregisters it.
        mAdapter.registerListener(this);
        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);

        // The loader id comes from the sport type. onCreateLoader only builds a loader for ids 301
        // and 402.
        getLoaderManager().initLoader(mSportType.getCompetitionNewsLoaderId(), null, this);

        // The toggle exists only in layouts that include it, so scroll tracking and state
        // callbacks are set up only then.
        if (mOverlayViewToggle != null)
        {
            mList.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any non-idle state, including dragging and settling, counts as scrolling for
                    // the toggle.
                    mOverlayViewToggle.setTargetScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            });
            mOverlayViewToggle.backgroundList(mList);
            // The toggle reads the current mode through getState and reports switches through
            // changedState.
            mOverlayViewToggle.setStateListener(this);
            mOverlayViewToggle.setHomeTopScroll(getActivity().findViewById(R.id.top_scroll_view));
        }
    }

    /**
     * This can run before onActivityCreated has built the adapter; checkSwipeCoachMark skips while
     * the adapter is null or empty, and onLoadFinished retries it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            checkSwipeCoachMark();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The progress bar is shown on every resume, before any request starts.
        showProgressBar();

        // Only soccer and tennis have a network request. For other sports the list shows whatever
        // the loader finds in the database.
        if (mSportType == SportType.soccer)
        {
            // Fetch latest news from network
            ArticlesRequest.requestSoccerCompetitionSync(mCompetitionId, createRequestProgressCallback());
        }
        else if (mSportType == SportType.tennis)
        {
            // Fetch latest news from network
            ArticlesRequest.requestTennisCompetitionSync(mCompetitionId, createRequestProgressCallback());
        }
    }

    @Override
    public void logView()
    {
        // The competition name is lower-cased into the screen path, so "Eredivisie" for soccer
        // logs "soccer/competition/eredivisie/news"; the name must be non-null for either sport.
        if (mSportType == SportType.soccer)
        {
            TrackerManager.sendView(getActivity(), String.format("soccer/competition/%s/news", mCompetitionName.toLowerCase()));
        }
        if (mSportType == SportType.tennis)
        {
            TrackerManager.sendView(getActivity(), String.format("tennis/competition/%s/news", mCompetitionName.toLowerCase()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under its own key, which onActivityCreated reads only when the arguments gave no
        // id.
        outState.putLong("competition_id", mCompetitionId);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removing the loader here makes the next onActivityCreated create a fresh one through
        // initLoader.
        getLoaderManager().destroyLoader(mSportType.getCompetitionNewsLoaderId());

        // The observer exists only on phones; it is unregistered and cleared so the adapter no
        // longer calls back into this fragment's old views.
        if (mAdapterObserver != null)
        {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapterObserver = null;
        }

        if (mAdapter != null)
        {
            mAdapter.unregisterListener(this);
        }
    }

    @Override
    public int getState()
    {
        // 0 means collapsed; 1 means expanded, or that no adapter exists yet.
        return (mAdapter != null && mAdapter.areViewsCollapsed()) ? 0 : 1;
    }

    @Override
    public void changedState(boolean changed)
    {
        // mLayoutManager is only set on phones, so toggling has no effect on tablets.
        if (changed && (mLayoutManager != null))
        {
            // The position is taken before toggling, because collapsing or expanding changes item
            // heights and moves the visible items.
            final int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();

            mAdapter.toggleCollapsedViews();
            String settingName = String.format("arg_list_type_competition_%d", mCompetitionId);
            // Stores the new state under the same per-competition key that onActivityCreated
            // reads, so the choice survives a new view.
            FoxApp.getSettingsManager().setBooleanValue(getActivity(), settingName, mAdapter.areViewsCollapsed());

            // Posted so the scroll runs after the list has laid out the items at their new sizes.
            mList.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mList.scrollToPosition(position);
                }
            });
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        CursorLoader loader = null;

        String key = null;
        // Maps the loader id to the content provider query parameter that filters articles by
        // competition: 301 for soccer, 402 for tennis.
        if (id == 301)
        {
            key = "soccer_competition_id";
        }
        else if (id == 402)
        {
            key = "tennis_competition_id";
        }

        if (key != null)
        {
            ArticleSelection sel = new ArticleSelection();
            // The application context keeps the loader from holding the activity. Rows are sorted
            // with featured articles first, then newest date first.
            loader = new CursorLoader(getActivity().getApplicationContext(), ArticleColumns.CONTENT_URI
                    .buildUpon().appendQueryParameter(key, String.valueOf(mCompetitionId)).build(), null, sel.sel(), sel.args(),
                    String.format("%s DESC, %s DESC", "featured", "date"));
        }

        // Null for any id other than 301 and 402.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        if (mAdapter != null)
        {
            // Tablet uses a different and fixed layout
            if (ViewManager.isTablet(getActivity()))
            {
                // The tablet grid reads the cursor through a NewsCursorWrapper, while the phone
                // list below uses an ArticleCursor.
                mAdapter.swapCursor(new NewsCursorWrapper(data, false, false));
            }
            else
            {
                mAdapter.swapCursor(new ArticleCursor(data));

                // Only start the coach mark check after the phone has adapter content
                checkSwipeCoachMark();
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
    public void onItemClick(long refId, boolean hasVideo)
    {
        NewsDetailActivity.start(getActivity(), refId);
    }


    /**
     * Runs only on phones, only once the adapter has items, and only until the first such run,
     * because the flag is cleared before CoachMarksManager is asked. It is triggered from both
     * setUserVisibleHint and onLoadFinished, and whichever first finds content does the check.
     */
    private void checkSwipeCoachMark()
    {
        if (mCheckCoachMark && (mAdapter != null) && (mAdapter.getItemCount() != 0) && !mIsTablet)
        {
            mCheckCoachMark = false;
            if (CoachMarksManager.shouldDisplaySwipeNewsCue(getActivity()))
            {
                // The coach mark is added to the window's decor view, so it covers the whole
                // screen and not just this fragment.
                final ViewGroup decorView = (ViewGroup)getActivity().getWindow().getDecorView();

                // Inflated with attachToRoot false so the decor view supplies layout params; the
                // view is added explicitly below.
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_coachmark_swipe_news, decorView, false);
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // A tap removes the overlay and clears the manager's coach mark state.
                        if (decorView != null)
                        {
                            decorView.removeView(v);
                            CoachMarksManager.clearCoachMark();
                        }
                    }
                });
                decorView.addView(v);

                // Marks the cue as viewed once it is on screen.
                CoachMarksManager.swipeNewsCueViewed(getActivity(), v);
            }
        }
    }
}
