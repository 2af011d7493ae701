/*
 * Shows the home news list. Two cursor loaders query the article content URI, one sorted by
 * news_sort_order and one by news_featured_sort_order, and both feed a NewsAdapter in a vertical
 * RecyclerView with section headers. Loader 1 supplies the adapter's main cursor, while loader 5
 * is read into a list of articles set as the adapter's top videos. Each resume starts a home
 * articles sync. When the layout has an overlay toggle, it switches items between collapsed and
 * full views; the choice is saved in settings and read back on the next creation unless the
 * fragment is in large mode.
 */
package nl.jalrezo.fragment.home;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;

import java.util.List;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.NewsAdapter;
import nl.jalrezo.data.api.content.ArticlesRequest;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.HomeScrollListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.ListOverlayView;
import nl.jalrezo.view.decoration.ShrinkingStickyRecyclerHeadersDecoration;

public class NewsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        TopScrollTab, NewsAdapter.ItemClickListener, ListOverlayView.OverlayStateListener {
    /**
     * Argument key read in onCreate; create() with no parameter stores false under it.
     */
    public static final String ARG_LARGE_MODE = "is_large_mode";

    @Bind(R.id.recycler)
    RecyclerView mList;

    @Bind(R.id.container)
    FrameLayout mContainer;

    @Nullable
    @Bind(R.id.overlay_viewtoggle)
    ListOverlayView mOverlayViewToggle;

    @Bind(android.R.id.empty)
    View mEmpty;

    private HomeScrollListener mScrollListener;
    private NewsAdapter mAdapter;
    private boolean mLargeMode;
    private ShrinkingStickyRecyclerHeadersDecoration mHeadersDecor;
    private LinearLayoutManager mLayoutManager;

    private RecyclerView.AdapterDataObserver mAdapterObserver;

    public static NewsFragment create() {
        return create(false);
    }

    /**
     * The mode travels in the arguments bundle, so it survives the fragment being recreated from
     * saved state.
     */
    public static NewsFragment create(boolean largeMode) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_LARGE_MODE, largeMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments set, as both create methods do. The default of true only applies when
        // the key is missing from the bundle.
        mLargeMode = getArguments().getBoolean(ARG_LARGE_MODE, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_base_news);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views start collapsed only when not in large mode and the saved setting is true. For
        // example, largeMode=false with a saved true gives collapsed; largeMode=true gives full
        // views whatever is saved.
        final boolean collapsedViews = !mLargeMode &&
                FoxApp.getSettingsManager().getBooleanValue(getActivity(), "arg_list_type_main_news", false);
        mAdapter = new NewsAdapter(getActivity(), collapsedViews, mLargeMode);
        mAdapter.registerListener(this);

        mHeadersDecor = new ShrinkingStickyRecyclerHeadersDecoration(mAdapter);
        mHeadersDecor.setHeaderShrinkSize(getResources().getDimensionPixelSize(R.dimen.header_shrink_size));
        mHeadersDecor.setTransformView(R.id.header_text);
        // The decoration draws headers from the adapter and receives the shrink size in pixels and
        // the header_text id. Sticking is turned off.
        mHeadersDecor.setStickyEnabled(false);

        // Headers are invalidated before the empty-view check so the decoration recomputes them
        // for the new data. The empty view shows only when getItemCount returns 0.
        mAdapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (mHeadersDecor != null) {
                    mHeadersDecor.invalidateHeaders();
                }
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        mAdapter.registerAdapterDataObserver(mAdapterObserver);

        mList.addItemDecoration(mHeadersDecor);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mList.setLayoutManager(mLayoutManager);
        mList.setAdapter(mAdapter);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Offset summed from dy since this listener was attached, not read from the list. For
            // example, dy 50 then 20 gives calls with (50, old 0) and then (70, old 50).
            private int mScrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int oldScroll = mScrollY;
                mScrollY += dy;

                if (mScrollListener != null) {
                    mScrollListener.onScrollChange(mList, 0, mScrollY, 0, oldScroll, dy);
                }
            }
        });

        // Both loaders use this fragment as callback; onCreateLoader and onLoadFinished tell them
        // apart by id, 5 for top videos and 1 for the main list.
        getLoaderManager().initLoader(5, null, this);
        getLoaderManager().initLoader(1, null, this);

        showProgressBar();

        // The toggle is optional in the layout, so all overlay wiring is skipped without it. The
        // toggle learns whether the list is moving or idle, gets the list and the activity's
        // top_scroll_view, and reports to this fragment through getState and changedState.
        if (mOverlayViewToggle != null) {
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    mOverlayViewToggle.setTargetScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
                }
            });
            mOverlayViewToggle.backgroundList(mList);
            mOverlayViewToggle.setHomeTopScroll(getActivity().findViewById(R.id.top_scroll_view));
            mOverlayViewToggle.setStateListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A sync is requested on every resume with the base class's progress callback, following
        // the progress bar shown in onActivityCreated.
        ArticlesRequest.requestHomeArticlesSync(createRequestProgressCallback());
    }

    @Override
    public void logView() {
        TrackerManager.sendView(getActivity(), "home/news");
    }

    @Override
    public void onDestroyView() {
        getLoaderManager().destroyLoader(1);
        getLoaderManager().destroyLoader(5);
        mAdapter.unregisterListener(this);

        if (mAdapterObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterObserver);
            mAdapterObserver = null;
        }

        super.onDestroyView();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Any id other than 1 or 5 leaves sortColumn null, so this method returns null instead of
        // a loader.
        String sortColumn = null;
        String[] projection = null;

        if (id == 1) {
            sortColumn = "news_sort_order";
            // The main list uses a reduced projection of article and match columns, with only _id
            // qualified by its table name.
            projection = new String[]{"article._id", "id", "title", "image", "video", "date", "match_id",
                    "match_date", "match_home_logo", "match_home_short_name", "match_away_logo",
                    "match_away_short_name", "match_home_score", "match_away_score"};
        } else if (id == 5) {
            sortColumn = "news_featured_sort_order";
            projection = ArticleColumns.FULL_PROJECTION;
        }

        CursorLoader loader = null;

        if (sortColumn != null) {
            // The sort column also reaches the provider as the home_article_column query
            // parameter. Rows are ordered by it ascending, then by newest date; for id 5 the order
            // clause reads "news_featured_sort_order ASC, date DESC".
            final Uri callUrl = ArticleColumns.CONTENT_URI
                    .buildUpon()
                    .appendQueryParameter("home_article_column", sortColumn)
                    .build();
            loader = new CursorLoader(getActivity().getApplicationContext(), callUrl,
                    projection, null, null, sortColumn + " ASC, " +
                    "date" + " DESC");
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 1) {
            mAdapter.swapCursor(new ArticleCursor(data));
        } else if (loader.getId() == 5) {
            // The featured rows are read out into a list with getAll rather than kept as a cursor.
            // The list is then handed to the adapter as its top videos.
            List<Article> videos = new ArticleCursor(data)
                    .getAll(getActivity().getContentResolver(), false, 0);

            mAdapter.setTopVideos(videos);
            // Notify that view items has updated to make sure it updated correctly
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader id is not checked, so a reset of either loader 1 or 5 clears the main list
        // cursor through the two-argument swapCursor.
        if (mAdapter != null) {
            mAdapter.swapCursor(null, true);
        }
    }

    @Override
    public RecyclerView getList() {
        return mList;
    }

    @Override
    public void setScrollListener(HomeScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onItemClick(long refId) {
        NewsDetailActivity.start(getActivity(), refId);
    }

    @Override
    public void onItemClick(long refId, ImageView thumbnail, View sharedVideoIconView, boolean hasVideo) {
        NewsDetailActivity.start(getActivity(), refId, thumbnail, sharedVideoIconView, hasVideo);
    }

    @Override
    public void onMatchItemClick(long matchId) {
        SoccerMatchDetailActivity.start(getActivity(), matchId);
    }

    @Override
    public int getState() {
        return mAdapter != null && mAdapter.areViewsCollapsed() ?
                0 : 1;
    }

    @Override
    public void changedState(boolean changed) {
        // Acts only when changed is true and the layout manager exists. The first fully visible
        // position is read before toggling, because toggling changes item layouts. The new
        // collapsed flag is then saved under the same key onActivityCreated reads.
        if (changed && mLayoutManager != null) {
            final int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();

            mAdapter.toggleCollapsedViews();
            FoxApp.getSettingsManager().setBooleanValue(getActivity(),
                    "arg_list_type_main_news", mAdapter.areViewsCollapsed());

            // Post scrollToPosition so the list returns to the index it was at previously
            // after it has finished its pending updates.
            mList.post(new Runnable() {
                @Override
                public void run() {
                    mList.scrollToPosition(position);
                }
            });
        }
    }
}
