/*
 * Lists the news articles attached to a match. updateMatch loads the match's articles on the
 * database handler thread when the match does not carry them yet, and caches them on the match
 * object. It then posts the list back to the main thread through mHandler. It runs once from
 * onActivityCreated with the activity's match and again whenever a parent fragment forwards an
 * update. The fragment also logs its screen view and, when told its tab is active, gives its list
 * to the shared scroll view. Tapping an article opens its detail screen by id.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import nl.jalrezo.R;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.adapter.SoccerMatchNewsAdapter;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.MatchTabSwitchListener;
import nl.jalrezo.listener.SoccerMatchDetailListener;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.MatchDetailScrollView;

public class SoccerMatchDetailNewsFragment extends BaseFragment implements SoccerMatchDetailListener, MatchTabSwitchListener, SoccerMatchNewsAdapter.ItemClickListener {

	/**
	 * Created in onCreate on the main thread, so runnables posted to it run there, where the
	 * adapter may be touched.
	 */
	private Handler mHandler;
	@Bind(R.id.list) RecyclerView mList;

	private SoccerMatchNewsAdapter mAdapter;
	private String mMatchName;
	private Runnable mLoadArticles;

	public static SoccerMatchDetailNewsFragment create() {
		return new SoccerMatchDetailNewsFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return onCreateWithLayout(inflater, container, R.layout.fragment_soccer_match_detail_news);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setup list
		mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		mAdapter = new SoccerMatchNewsAdapter(getActivity());
		mAdapter.setItemClickListener(this);
		mList.setAdapter(mAdapter);
		// Initial load. mAdapter must already exist at this point, because the posted result
		// writes into it.
		updateMatch(((SoccerMatchDetailActivity) getActivity()).getMatch());
	}

	@Override
	public void logView() {
		// Skipped on tablets, before the activity is attached, and until the match name is known.
		if (getActivity() != null && !ViewManager.isTablet(getActivity()) && mMatchName != null) {
			TrackerManager.sendView(getActivity(), String.format("soccer/match/%s/news", mMatchName));
		}
	}

	@Override
	public void updateMatch(final SoccerMatch match) {
		if (match != null && getActivity() != null) {
			if (mMatchName == null) {
				mMatchName = (match.teamHomeName + " - " + match.teamAwayName).toLowerCase();
				// Logs right away only when this tab is visible to the user.
				if (getUserVisibleHint()) {
					logView();
				}
			}
			final ContentResolver contentResolver = getActivity().getContentResolver();
			FoxDbProvider.getDbHandler().post(new Runnable() {
				@Override
				public void run() {
					// Articles already cached on the match are reused, so the query runs at most
					// once per match object. The field is written on the database thread and read
					// on the main thread.
					if (match.articles == null) {
						// Query now
						Uri.Builder query = ArticleColumns.CONTENT_URI.buildUpon();
						// Filters articles by the parent match's _id and sorts them newest first.
						query.appendQueryParameter("ref_soccer_match_articles_parent_id", String.valueOf(match._id));
						match.articles = new ArticleCursor(contentResolver.query(query.build(), ArticleColumns.FULL_PROJECTION, null, null, "date DESC")).getAll(contentResolver, true, 0);
					}
					// Update view on ui thread
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// When articles is still null, the adapter keeps the items it already
							// has.
							if (match.articles != null) {
								mAdapter.setArticles(match.articles);
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void onTabSwitched(MatchDetailScrollView scrollView) {
		// Makes the news list the view the shared scroll view works with while this tab is shown.
		scrollView.setCurrentScrollView(mList);
	}

	@Override
	public void onClick(long refId) {
		NewsDetailActivity.start(getActivity(), refId);
	}
}
