/*
 * Binds the eight LiveCenterViewHolder fields: the capture and logo images, the title and start
 * time of the current and the next programme, the live icon and the progress bar. Every lookup is
 * required, so the card layout must contain each id. The live icon and the progress bar are
 * assigned as plain View without a cast, since the holder declares them as View. unbind nulls all
 * eight fields so the holder no longer references the card.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class LiveCenterAdapter$LiveCenterViewHolder$$ViewBinder<T extends LiveCenterAdapter.LiveCenterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.screen_capture, "field 'mStreamCapture'");
    target.mStreamCapture = finder.castView(view, R.id.screen_capture, "field 'mStreamCapture'");
    view = finder.findRequiredView(source, R.id.stream_logo, "field 'mStreamLogo'");
    target.mStreamLogo = finder.castView(view, R.id.stream_logo, "field 'mStreamLogo'");
    view = finder.findRequiredView(source, R.id.live_title, "field 'mLiveTitleView'");
    target.mLiveTitleView = finder.castView(view, R.id.live_title, "field 'mLiveTitleView'");
    view = finder.findRequiredView(source, R.id.live_start_time, "field 'mLiveStartTime'");
    target.mLiveStartTime = finder.castView(view, R.id.live_start_time, "field 'mLiveStartTime'");
    view = finder.findRequiredView(source, R.id.live_icn, "field 'mLiveIcon'");
    target.mLiveIcon = view;
    view = finder.findRequiredView(source, R.id.next_title, "field 'mNextTitle'");
    target.mNextTitle = finder.castView(view, R.id.next_title, "field 'mNextTitle'");
    view = finder.findRequiredView(source, R.id.next_start_time, "field 'mNextStartTime'");
    target.mNextStartTime = finder.castView(view, R.id.next_start_time, "field 'mNextStartTime'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
    target.mProgressView = view;
  }

  @Override public void unbind(T target) {
    target.mStreamCapture = null;
    target.mStreamLogo = null;
    target.mLiveTitleView = null;
    target.mLiveStartTime = null;
    target.mLiveIcon = null;
    target.mNextTitle = null;
    target.mNextStartTime = null;
    target.mProgressView = null;
  }
}
