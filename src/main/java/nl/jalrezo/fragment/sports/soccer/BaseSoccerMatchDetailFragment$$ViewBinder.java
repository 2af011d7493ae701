/*
 * Looks up each view that the fragment's annotated fields need by its id in the source, casts it
 * where the field is narrower than View, and assigns it to the target. unbind clears the same
 * fields. bind runs the superclass binder first, so inherited fields are set before these. A
 * missing required id fails with the quoted field description. The upsell container and its link
 * are optional and may stay null. When the link is present, its clicks are forwarded to the
 * target's onUpsellClick.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.jalrezo.R;
import nl.jalrezo.fragment.BaseFragment$$ViewBinder;

public class BaseSoccerMatchDetailFragment$$ViewBinder<T extends BaseSoccerMatchDetailFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base fragment's bindings come first, so this subclass binder only adds the
        // soccer-specific fields on top of them.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.soccer_match_detail_scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.soccer_match_detail_scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.soccer_match_image, "field 'mBackgroundImage'");
        target.mBackgroundImage = finder.castView(view, R.id.soccer_match_image, "field 'mBackgroundImage'");
        view = finder.findRequiredView(source, R.id.soccer_match_info, "field 'mMatchInfo'");
        // mMatchInfo is kept as a plain View, so no cast is needed. The fragment uses its nullness
        // to tell whether views are bound.
        target.mMatchInfo = view;
        // This lookup is optional, so a layout without the upsell block leaves mUpsell null. The
        // fragment checks for null before each use.
        view = finder.findOptionalView(source, R.id.soccer_match_upsell, null);
        target.mUpsell = view;
        view = finder.findRequiredView(source, R.id.soccer_match_detail_summary_title, "field 'mSummaryTitle'");
        target.mSummaryTitle = finder.castView(view, R.id.soccer_match_detail_summary_title, "field 'mSummaryTitle'");
        view = finder.findRequiredView(source, R.id.soccer_match_detail_summary_body, "field 'mSummaryBody'");
        target.mSummaryBody = finder.castView(view, R.id.soccer_match_detail_summary_body, "field 'mSummaryBody'");
        view = finder.findRequiredView(source, R.id.soccer_match_detail_summary_more, "field 'mMore'");
        target.mMore = view;
        view = finder.findRequiredView(source, R.id.soccer_match_detail_summary_more_divider, "field 'mMoreDivider'");
        target.mMoreDivider = view;
        view = finder.findRequiredView(source, R.id.video_container, "field 'mVideoContainer'");
        target.mVideoContainer = view;
        view = finder.findRequiredView(source, R.id.video_play_button, "field 'mVideoPlayButton'");
        target.mVideoPlayButton = view;
        view = finder.findRequiredView(source, R.id.video_title, "field 'mVideoTitle'");
        target.mVideoTitle = finder.castView(view, R.id.video_title, "field 'mVideoTitle'");
        view = finder.findRequiredView(source, R.id.video_duration, "field 'mVideoDuration'");
        target.mVideoDuration = finder.castView(view, R.id.video_duration, "field 'mVideoDuration'");
        // The link is also optional, so no listener is attached when the layout lacks it.
        // DebouncingOnClickListener suppresses rapid repeated taps before calling doClick.
        view = finder.findOptionalView(source, R.id.soccer_match_upsell_link, null);
        if (view != null) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onUpsellClick(view);
                }
            });
        }
    }

    /**
     * Clears every field that bind assigned, so the fragment drops its references to the views.
     * The link's click listener stays on the view itself.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mScrollView = null;
        target.mBackgroundImage = null;
        target.mMatchInfo = null;
        target.mUpsell = null;
        target.mSummaryTitle = null;
        target.mSummaryBody = null;
        target.mMore = null;
        target.mMoreDivider = null;
        target.mVideoContainer = null;
        target.mVideoPlayButton = null;
        target.mVideoTitle = null;
        target.mVideoDuration = null;
    }
}
