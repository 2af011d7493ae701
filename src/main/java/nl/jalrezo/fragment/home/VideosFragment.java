/*
 * Shows video categories of one type, either the home set or missed episodes, from a cursor loader
 * over the article category table. The type comes from the arguments and picks the layout, adapter
 * and layout manager: a three-column grid on tablets for missed episodes, otherwise a divided
 * vertical list. The loader runs only between onStart and onStop, and each onResume asks the
 * server to sync that type's data. Scroll deltas are summed into one offset and passed to the
 * HomeScrollListener set through the TopScrollTab interface. Adapter clicks open a category list
 * or an article detail screen.
 */
package nl.jalrezo.fragment.home;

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

import nl.jalrezo.R;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.activity.VideosListActivity;
import nl.jalrezo.adapter.VideosHomeAdapter;
import nl.jalrezo.adapter.VideosMissedEpisodesTabletAdapter;
import nl.jalrezo.data.api.content.VideosRequest;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategory;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryColumns;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryCursor;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.HomeScrollListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.ListDividerDecoration;

public class VideosFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, VideosHomeAdapter.ItemClickListener, TopScrollTab {

  /**
   * Arguments key holding one of the two type values below; create() is the only place shown that
   * sets it.
   */
  public static final String ARG_TYPE = "ARG_TYPE";
  public static final String TYPE_HOME = "home";
  public static final String TYPE_MISSED_EPISODES = "missed_episodes";

  @Bind(R.id.list) RecyclerView mList;

  VideosHomeAdapter mAdapter;
  private LinearLayoutManager mLayoutManager;
  private HomeScrollListener mScrollListener;
  private String mType;
  /**
   * Sum of every dy since onActivityCreated; it resets whenever the view is rebuilt.
   */
  private int mScrollY;
  /**
   * Fixed in onCreateView and read by onActivityCreated to pick matching adapter and layout
   * manager types.
   */
  private boolean mIsMissedEpisodesTablet;

  public VideosFragment() {
  }

  public static VideosFragment create(String type) {
    VideosFragment f = new VideosFragment();
    Bundle args = new Bundle();
    args.putString(ARG_TYPE, type);
    f.setArguments(args);
    return f;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // getArguments() must be non-null, so the fragment has to come from create() or otherwise be
    // given arguments.
    mType = getArguments().getString(ARG_TYPE);
    mIsMissedEpisodesTablet = TYPE_MISSED_EPISODES.equals(mType) && ViewManager.isTablet(getActivity());
    return onCreateWithLayout(inflater, container, mIsMissedEpisodesTablet ? R.layout.fragment_missed_episodes : R.layout.fragment_videos);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Both branches yield a VideosHomeAdapter, so the rest of the class uses one field type; the
    // cast below depends on the tablet adapter being chosen together with the grid.
    mAdapter = mIsMissedEpisodesTablet ? new VideosMissedEpisodesTabletAdapter(getActivity()) : new VideosHomeAdapter(getActivity());
    mAdapter.registerListener(this);

    // The grid branch has three columns; the adapter's span lookup decides how many columns each
    // position covers.
    mLayoutManager = mIsMissedEpisodesTablet ? new GridLayoutManager(getActivity(), 3) : new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    if (mIsMissedEpisodesTablet) {
      ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(((VideosMissedEpisodesTabletAdapter) mAdapter).getHeaderSpanLookup());
    }
    mList.setLayoutManager(mLayoutManager);
    // Dividers are added only for the linear list, never to the grid.
    if (!mIsMissedEpisodesTablet) {
      mList.addItemDecoration(new ListDividerDecoration(getResources()));
    }
    mList.setAdapter(mAdapter);

    // Track the accumulated vertical scroll offset and forward it to the listener
    mScrollY = 0;
    mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // mScrollY is the sum of all dy since the listener was attached, and it is reset with the view.
        // For example, scrolls of 30 then -10 give 20, with oldScroll 30.
        int oldScroll = mScrollY;
        mScrollY += dy;
        if (mScrollListener != null) {
          mScrollListener.onScrollChange(mList, 0, mScrollY, 0, oldScroll, dy);
        }
      }
    });

    // Starts with no data until the loader delivers its first cursor.
    mAdapter.swapCursor(null);
  }

  @Override public void onStart() {
    super.onStart();

    // Id 2 is used for the home type and 4000 for any other type; onStop must compute the same id
    // to destroy the right loader.
    int i = TYPE_HOME.equals(mType) ? 2 : 4000;
    getLoaderManager().initLoader(i, null, this);
  }

  @Override public void onStop() {
    super.onStop();

    int i = TYPE_HOME.equals(mType) ? 2 : 4000;
    // Destroying on stop means a new query runs on each onStart rather than a cached cursor being
    // kept.
    getLoaderManager().destroyLoader(i);
  }

  @Override public void onResume() {
    super.onResume();
    if (TYPE_HOME.equals(mType)) {
      VideosRequest.requestVideosHomeSync(null);
    } else {
      // Only the non-home type sends a page view here; the home type is logged through logView.
      TrackerManager.sendView(getActivity(), "video/episodes");
      VideosRequest.requestVideosEpisodesSync(null);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Only the click listener is removed; the adapter itself is replaced in the next
    // onActivityCreated.
    mAdapter.unregisterListener(this);
  }

  @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Both loader ids run the same query; rows are filtered by type equal to mType, and "" + mType
    // becomes "null" if no type was given.
    return id == 2 || id == 4000 ? new CursorLoader(getActivity(), ArticleCategoryColumns.CONTENT_URI, null,
        "type=?", new String[] { "" + mType }, null) : null;
  }

  @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // The wrapper gives the adapter typed access to category rows.
    mAdapter.swapCursor(new ArticleCategoryCursor(data));
  }

  @Override public void onLoaderReset(Loader<Cursor> loader) {
    mAdapter.swapCursor(null);
  }

  @Override public void openCategory(ArticleCategory category) {
    // A click arriving after the fragment is detached, or with no category, is ignored.
    if (getActivity() != null && category != null) {
      VideosListActivity.start(getActivity(), category);
    }
  }

  @Override public void openArticle(long articleId) {
    NewsDetailActivity.start(getActivity(), articleId);
  }

  @Override public RecyclerView getList() {
    return mList;
  }

  @Override public void setScrollListener(HomeScrollListener listener) {
    mScrollListener = listener;
  }

  @Override
  public void logView() {
    // Logs the home video view only on phones and only for a type other than missed episodes.
    if (!ViewManager.isTablet(getActivity()) && !TYPE_MISSED_EPISODES.equals(mType)) {
      TrackerManager.sendView(getActivity(), "home/video");
    }
  }
}
