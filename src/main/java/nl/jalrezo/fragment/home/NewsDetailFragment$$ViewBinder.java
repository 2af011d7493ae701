/*
 * Connects NewsDetailFragment's view fields and click handlers to the inflated layout, and clears
 * those fields again. bind runs the base binder first. It then looks up each id in source, casts
 * the view to the field's type where that type is narrower than View, and stores it on the target.
 * Views that only need click handling get a listener that calls back into the fragment. unbind
 * mirrors this by calling the base unbind and then nulling each field that bind stored.
 */
package nl.jalrezo.fragment.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;
import nl.jalrezo.view.ArticleMatchBarView;
import nl.jalrezo.view.ArticlePollView;

/**
 * T is bounded by NewsDetailFragment so the binder can write the fragment's package-visible fields
 * directly; the base binder handles whatever BaseFragment itself binds.
 */
public class NewsDetailFragment$$ViewBinder<T extends nl.jalrezo.fragment.home.NewsDetailFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base binding goes first so BaseFragment's fields are in place before this fragment's; unbind
    // keeps the same order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every view here must exist in the layout; castView then casts to the field's
    // declared type, here ObservableScrollView.
    view = finder.findRequiredView(source, R.id.scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.bar_overlay, "field 'mBarOverlay'");
    // Fields declared as plain View need no cast, so the found view is stored as it is.
    target.mBarOverlay = view;
    // The top image is both a bound field and a click target, which is why the description names
    // both the field and onPlayClicked.
    view = finder.findRequiredView(source, R.id.news_detail_image, "field 'mTopImage' and method 'onPlayClicked'");
    target.mTopImage = finder.castView(view, R.id.news_detail_image, "field 'mTopImage'");
    // DebouncingOnClickListener ignores a click that arrives while a previous debounced click is
    // still being handled, so a fast double tap calls onPlayClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPlayClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.image, "field 'mParallaxView'");
    target.mParallaxView = view;
    view = finder.findRequiredView(source, R.id.ccast_container, "field 'mCcastContainer'");
    target.mCcastContainer = view;
    view = finder.findRequiredView(source, R.id.news_detail_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.news_detail_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.news_detail_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.news_detail_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.news_detail_summary, "field 'mSummary'");
    target.mSummary = finder.castView(view, R.id.news_detail_summary, "field 'mSummary'");
    view = finder.findRequiredView(source, R.id.news_detail_body, "field 'mBody'");
    target.mBody = finder.castView(view, R.id.news_detail_body, "field 'mBody'");
    view = finder.findRequiredView(source, R.id.news_detail_video_container, "field 'mVideoContainer'");
    target.mVideoContainer = view;
    view = finder.findRequiredView(source, R.id.news_detail_video_duration, "field 'mVideoDuration'");
    target.mVideoDuration = finder.castView(view, R.id.news_detail_video_duration, "field 'mVideoDuration'");
    view = finder.findRequiredView(source, R.id.news_detail_video_play, "field 'mVideoPlay'");
    target.mVideoPlay = view;
    view = finder.findRequiredView(source, R.id.article_match_bar, "field 'mMatchContainer'");
    target.mMatchContainer = finder.castView(view, R.id.article_match_bar, "field 'mMatchContainer'");
    view = finder.findRequiredView(source, R.id.news_detail_related_container, "field 'mRelatedContainer'");
    target.mRelatedContainer = view;
    view = finder.findRequiredView(source, R.id.news_detail_related_channels_container, "field 'mRelatedChannels'");
    target.mRelatedChannels = finder.castView(view, R.id.news_detail_related_channels_container, "field 'mRelatedChannels'");
    view = finder.findRequiredView(source, R.id.news_detail_related_articles_container, "field 'mRelatedArticles'");
    target.mRelatedArticles = finder.castView(view, R.id.news_detail_related_articles_container, "field 'mRelatedArticles'");
    view = finder.findRequiredView(source, R.id.article_poll_container, "field 'mPollView'");
    target.mPollView = finder.castView(view, R.id.article_poll_container, "field 'mPollView'");
    // The camera views are not stored in fields. Each one gets its own listener that passes the
    // clicked view on, because onCamClick works out the camera number from that view's resource
    // name. All twelve ids, ccast_cam_1 to ccast_cam_10 plus 6L, 6T and 6R, route to the same
    // method.
    view = finder.findRequiredView(source, R.id.ccast_cam_1, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_2, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_3, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_4, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_5, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    // The three camera-6 views all reduce to position 6 in onCamClick, since only the digits of
    // the resource name are kept.
    view = finder.findRequiredView(source, R.id.ccast_cam_6L, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_6T, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_6R, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_7, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_8, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_9, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.ccast_cam_10, "method 'onCamClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCamClick(
            p0
          );
        }
      });
  }

  /**
   * Clears only the fields that bind stored; the click listeners set in bind stay attached to
   * their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // After this the target holds no references into the old view tree, so code that touches these
    // fields after unbind has to handle null.
    target.mScrollView = null;
    target.mBarOverlay = null;
    target.mTopImage = null;
    target.mParallaxView = null;
    target.mCcastContainer = null;
    target.mTitle = null;
    target.mDate = null;
    target.mSummary = null;
    target.mBody = null;
    target.mVideoContainer = null;
    target.mVideoDuration = null;
    target.mVideoPlay = null;
    target.mMatchContainer = null;
    target.mRelatedContainer = null;
    target.mRelatedChannels = null;
    target.mRelatedArticles = null;
    target.mPollView = null;
  }
}
