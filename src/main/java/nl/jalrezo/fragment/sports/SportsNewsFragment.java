/*
 * Shows a list of articles or videos in one of three modes chosen from its arguments: a sport
 * type, a video type or a video category. onCreate reads the mode, then onActivityCreated picks a
 * tablet grid or a phone list with sticky shrinking headers, binds the adapter and starts a cursor
 * loader whose id onCreateLoader maps back to that mode's query. onLoadFinished hands the cursor
 * to the adapter, and onResume requests a sync and logs a screen view. On phones the overlay
 * toggle switches the adapter between collapsed and expanded rows, and that choice is stored per
 * sport or video type.
 */
package nl.jalrezo.fragment.sports;

import android.database.Cursor;
import android.net.Uri;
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
import nl.jalrezo.data.api.content.VideosRequest;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.wrapper.NewsCursorWrapper;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.data.type.VideoType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.ToolbarChangesListener;
import nl.jalrezo.util.CoachMarksManager;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.ListOverlayView;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class SportsNewsFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, SportsNewsAdapter.ItemClickListener, ListOverlayView.OverlayStateListener {

    private static final String ARG_SPORT_TYPE = "arg_sport_type";
    private static final String ARG_VIDEO_TYPE = "arg_video_type";
    private static final String ARG_VIDEO_CATEGORY = "arg_video_category";
    private static final String ARG_VIDEO_LIST_TITLE = "ARG_VIDEO_LIST_TITLE";

    private SportType mSportType;
    private VideoType mVideoType;
    /**
     * -1 means no video category was given; category mode is active only for other values.
     */
    private long mVideoCategory = -1;

    private String mVideoListTitle = "";

    @Bind(R.id.sport_news_list)
    RecyclerView mList;

    @Nullable
    @Bind(R.id.overlay_viewtoggle)
    ListOverlayView mOverlayViewToggle;

    @Bind(android.R.id.empty)
    View mEmpty;

    private SportsNewsAdapter mAdapter;

    private RecyclerView.AdapterDataObserver mAdapterObserver;

    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;

    private LinearLayoutManager mLayoutManager;

    /**
     * Cleared by checkSwipeCoachMark the first time the list has items, so the cue is considered
     * once per fragment instance.
     */
    private boolean mCheckCoachMark = true;

    /**
     * Sport mode stores the sport's string resource id, which onCreate turns back into a
     * SportType.
     */
    public static SportsNewsFragment create(SportType sportType) {
        SportsNewsFragment fragment = new SportsNewsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SPORT_TYPE, sportType.getResId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Video-type mode stores the enum name, which is read back with VideoType.valueOf.
     */
    public static SportsNewsFragment create(VideoType videoType) {
        SportsNewsFragment fragment = new SportsNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_TYPE, videoType.name());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In video-category mode the title is used only for the tracked screen name in onResume.
     */
    public static SportsNewsFragment create(long videoCategory, String title) {
        SportsNewsFragment fragment = new SportsNewsFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_VIDEO_CATEGORY, videoCategory);
        args.putString(ARG_VIDEO_LIST_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first key found counts, checked in the order sport, video type, category; a
        // fragment created without arguments has no mode.
        if (getArguments() != null) {
            if (getArguments().containsKey(ARG_SPORT_TYPE)) {
                int sportTypeRes = getArguments().getInt(ARG_SPORT_TYPE);
                mSportType = SportType.getTypeFromResId(sportTypeRes);
            } else if (getArguments().containsKey(ARG_VIDEO_TYPE)) {
                mVideoType = VideoType.valueOf(getArguments().getString(ARG_VIDEO_TYPE));
            } else if (getArguments().containsKey(ARG_VIDEO_CATEGORY)) {
                mVideoCategory = getArguments().getLong(ARG_VIDEO_CATEGORY);
                mVideoListTitle = getArguments().getString(ARG_VIDEO_LIST_TITLE);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateWithLayout(inflater, container, R.layout.fragment_sports_news);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore from savedInstanceState
        if (savedInstanceState != null) {
            // Fills a mode only if the arguments left it unset; these keys hold the enum name
            // written by onSaveInstanceState, not the resource id stored by create.
            if (mSportType == null && savedInstanceState.containsKey(ARG_SPORT_TYPE)) {
                mSportType = SportType.valueOf(savedInstanceState.getString(ARG_SPORT_TYPE));
            }
            if (mVideoType == null && savedInstanceState.containsKey(ARG_VIDEO_TYPE)) {
                mVideoType = VideoType.valueOf(savedInstanceState.getString(ARG_VIDEO_TYPE));
            }
        }

        RecyclerView.LayoutManager layoutManager;

        // Tablet path: no header decoration or data observer is added and mLayoutManager stays
        // null, so changedState does nothing here.
        if (ViewManager.isTablet(getActivity())) {
            mAdapter = new LargeSportsNewsAdapter(getActivity(), SportsNewsAdapter.MODE_SPORT);

            layoutManager = new GridLayoutManager(getActivity(), 3);
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The first item spans all three columns and every other item takes one
                    // column, so positions 1 to 3 fill the second row.
                    return position == 0 ? 3 : 1;
                }
            });
        } else {
            boolean collapsed;

            // The collapsed flag is read from the setting that changedState writes for the same
            // sport or video type and defaults to expanded; category mode is always expanded, and
            // a fragment with no mode starts collapsed.
            if (mSportType != null) {
                collapsed = FoxApp.getSettingsManager().getBooleanValue(
                        getActivity(),
                        String.format("arg_list_type_sport_%s", mSportType.name()),
                        false
                );
            } else if (mVideoType != null) {
                collapsed = FoxApp.getSettingsManager().getBooleanValue(
                        getActivity(),
                        String.format("arg_list_type_video_%s", mVideoType.name()),
                        false
                );

            } else if (mVideoCategory != -1) {
                collapsed = false;
            } else {
                collapsed = true;
            }

            // Category mode uses its own adapter mode; the other phone modes use the constructor
            // that takes only the collapsed flag.
            if(mVideoCategory != -1){
                mAdapter = new SportsNewsAdapter(getActivity(), SportsNewsAdapter.MODE_VIDEO_CATEGORY, collapsed);
            }else {
                mAdapter = new SportsNewsAdapter(getActivity(), collapsed);
            }

            mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
            mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
            mHeadersDecor.setTransformView(R.id.header_text);
            mList.addItemDecoration(mHeadersDecor);

            mAdapterObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // On each full data change the decoration is told to invalidate its headers,
                    // and the empty view is shown only when the adapter has no items.
                    super.onChanged();
                    if (mHeadersDecor != null) {
                        mHeadersDecor.invalidateHeaders();
                    }
                    mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            };
            mAdapter.registerAdapterDataObserver(mAdapterObserver);

            // kept as a field so changedState can read the first visible position
            mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            layoutManager = mLayoutManager;
        }

        // Item clicks reach onItemClick; onDestroyView unregisters this listener.
        mAdapter.registerListener(this);

        mList.setLayoutManager(layoutManager);
        mList.setAdapter(mAdapter);

        if (mSportType != null) {
            // Each mode's loader id must match the id tested in onCreateLoader and destroyed in
            // onDestroyView; in sport mode the sport supplies its own id.
            getLoaderManager().initLoader(mSportType.getNewsLoaderId(), null, this);

            if (getActivity() instanceof ToolbarChangesListener) {
                ((ToolbarChangesListener) getActivity()).setToolbarTitle(getString(mSportType.getResId()));
            }
        }
        if (mVideoType != null) {
            // Video-type mode uses loader id 2, which onCreateLoader answers with the video query.
            getLoaderManager().initLoader(2, null, this);

            if (getActivity() instanceof ToolbarChangesListener) {
                ((ToolbarChangesListener) getActivity()).setToolbarTitle(getString(mVideoType.getStringResForType()));
            }
        }

        if (mVideoCategory != -1) {
            // Category mode uses loader id 3000, which onCreateLoader accepts only when no sport
            // type is set.
            getLoaderManager().initLoader(3000, null, this);

            if (getActivity() instanceof ToolbarChangesListener) {
            }
        }

        // The toggle exists only in layouts that contain it, so all overlay wiring is skipped
        // otherwise.
        if (mOverlayViewToggle != null) {
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any state other than idle, whether dragging or settling, counts as scrolling
                    // for the overlay.
                    mOverlayViewToggle.setTargetScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            });
            mOverlayViewToggle.backgroundList(mList);
            mOverlayViewToggle.setStateListener(this);
            mOverlayViewToggle.setHomeTopScroll(getActivity().findViewById(R.id.top_scroll_view));
        }

        // Runs again from onLoadFinished, because the check needs the adapter to have items.
        checkSwipeCoachMark();
    }

    @Override
    public void onResume() {
        super.onResume();

        String screenName = null;
        // Each resume requests a sync for the active mode and derives the tracked screen name from
        // it.
        if (mSportType != null) {
            ArticlesRequest.requestSportsArticleSync(mSportType);
            // Only these three sport types get a screen name; any other leaves it null, and no
            // view is tracked.
            switch (mSportType) {
                case other:
                    screenName = "moresports/news";
                    break;
                case tennis:
                    screenName = "tennis/news";
                    break;
                case soccer:
                    screenName = "soccer/news";
                    break;
            }
        } else if (mVideoType != null) {
            screenName = String.format("video/%s", mVideoType.name());
            VideosRequest.requestVideosSync(null, mVideoType);
        } else if(mVideoCategory>-1){
            // Category mode names the screen after the title passed to create, following the
            // video/ prefix.
            screenName = String.format("video/%s", mVideoListTitle);
            VideosRequest.requestVideosCategory(null, mVideoCategory);
        }

        if (screenName != null) {
            TrackerManager.sendView(getActivity(), screenName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves enum names, which onActivityCreated restores with valueOf when the arguments do
        // not supply the mode.
        if (mSportType != null) {
            outState.putString(ARG_SPORT_TYPE, mSportType.name());
        }
        if (mVideoType != null) {
            outState.putString(ARG_VIDEO_TYPE, mVideoType.name());
        }

        if (mVideoCategory != -1) {
            outState.putLong(ARG_VIDEO_CATEGORY, mVideoCategory);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroys the loader id chosen in onActivityCreated, testing the modes in the same
        // priority order as onCreate.
        if (mSportType != null) {
            getLoaderManager().destroyLoader(mSportType.getNewsLoaderId());
        } else if (mVideoType != null) {
            getLoaderManager().destroyLoader(2);
        } else if (mVideoCategory != -1) {
            getLoaderManager().destroyLoader(3000);
        }
        if (mAdapter != null) {
            mAdapter.unregisterListener(this);
        }
    }

    @Override
    public int getState() {
        // Reports 0 to the overlay when the adapter shows collapsed rows and 1 otherwise,
        // including when there is no adapter.
        return mAdapter != null && mAdapter.areViewsCollapsed() ? 0 : 1;
    }

    @Override
    public void changedState(boolean lastVisible) {
        // When lastVisible is false, or on a tablet where mLayoutManager is null, the list is left
        // untouched.
        if (lastVisible && mLayoutManager != null) {
            // The first fully visible position is captured before toggling so the list can be
            // brought back to that item afterwards.
            final int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();

            mAdapter.toggleCollapsedViews();

            if (mSportType != null) {
                // Stores the new flag under the key that onActivityCreated reads for this sport or
                // video type; category mode is not persisted.
                FoxApp.getSettingsManager().setBooleanValue(
                        getActivity(),
                        String.format("arg_list_type_sport_%s", mSportType.name()),
                        mAdapter.areViewsCollapsed()
                );
            } else if (mVideoType != null) {
                FoxApp.getSettingsManager().setBooleanValue(
                        getActivity(),
                        String.format("arg_list_type_video_%s", mVideoType.name()),
                        mAdapter.areViewsCollapsed()
                );
            }

            // Posted so the scroll runs later on the UI thread, after the toggle has been handed
            // to the list.
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.scrollToPosition(position);
                }
            });
        }
    }

    // CursorLoader
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Stays null when the id matches none of the branches below.
        CursorLoader loader = null;

        if (i == 2) {
            // Only these columns are loaded for videos, and the first ten are marked with their
            // cursor index.
            String[] projection = {
                    "article._id",           //0
                    "id",                    //1
                    "title",                 //2
                    "video",                 //3
                    "image",                 //4
                    "article_type",          //5
                    "date",                  //6
                    "is_sport_news_featured", //7
                    "match_id", //8
                    "match_date", //9
                    "match_home_logo",
                    "match_home_short_name",
                    "match_away_logo",
                    "match_away_short_name",
                    "match_home_score",
                    "match_away_score"
            };

            // The video type is passed as a query parameter on the article content URI, and
            // results are ordered newest first.
            Uri articleVideosUri = ArticleColumns.CONTENT_URI.buildUpon()
                    .appendQueryParameter("video_articles_type", mVideoType.name())
                    .build();
            loader = new CursorLoader(getActivity(),
                    articleVideosUri,
                    projection,
                    null,
                    null,
                    "date DESC"
            );

        } else if (mSportType != null && i == mSportType.getNewsLoaderId()) {
            final Uri callUri = ArticleColumns.CONTENT_URI.buildUpon()
                    .appendQueryParameter("sport_type", mSportType.name())
                    .build();
            // Featured articles come first, then ascending sport_sort_order, with remaining ties
            // ordered newest first; all columns are projected.
            loader = new CursorLoader(getActivity().getApplicationContext(),
                    callUri,
                    null,
                    null,
                    null,
                    String.format("%s DESC, %s ASC, %s DESC", "is_sport_news_featured", "sport_sort_order", "date")
            );
        } else if (mSportType == null && i == 3000 && mVideoCategory != -1) {

            // The category id goes into the URI as text, so category 42 becomes video_category=42,
            // with the newest items first.
            Uri videoListUri = ArticleColumns.CONTENT_URI.buildUpon()
                    .appendQueryParameter("video_category", mVideoCategory + "")
                    .build();
            loader = new CursorLoader(getActivity(),
                    videoListUri,
                    null,
                    null,
                    null,
                    "date DESC"
            );
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (mAdapter != null) {
            if (ViewManager.isTablet(getActivity())) {
                // Tablets wrap the cursor in NewsCursorWrapper with a flag for category mode;
                // phones wrap it in ArticleCursor and then re-check the swipe cue, since the list
                // may now have items.
                mAdapter.swapCursor(new NewsCursorWrapper(cursor, true, mVideoCategory != -1L));
            } else {
                mAdapter.swapCursor(new ArticleCursor(cursor));
                checkSwipeCoachMark();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        if (mAdapter != null) {
            // The adapter is given no cursor once the loader's data is no longer valid.
            mAdapter.swapCursor(null, true);
        }
    }

    @Override
    public void onItemClick(long id, boolean hasVideo) {
        // Every item opens the article detail screen by id, whatever hasVideo says.
        NewsDetailActivity.start(getActivity(), id);
    }

    private void checkSwipeCoachMark() {
        // Checked only when mIsTablet is false, the flag is still set and the adapter has items;
        // the flag is cleared before the manager is asked, so the cue is considered only once even
        // if it is not shown.
        if (mCheckCoachMark && mAdapter != null && mAdapter.getItemCount() != 0 && !mIsTablet) {
            mCheckCoachMark = false;
            if (CoachMarksManager.shouldDisplaySwipeNewsCue(getActivity())) {
                final ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                // Inflated against the decor view for its layout params but not attached, then
                // added on top of the whole window below.
                final View coachMark = LayoutInflater.from(getActivity()).inflate(R.layout.view_coachmark_swipe_news, decorView, false);
                coachMark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the cue removes it from the window and clears the manager's
                        // current coach mark.
                        if (decorView != null) {
                            decorView.removeView(v);
                            CoachMarksManager.clearCoachMark();
                        }
                    }
                });
                decorView.addView(coachMark);
                CoachMarksManager.swipeNewsCueViewed(getActivity(), coachMark);
            }
        }
    }

}
