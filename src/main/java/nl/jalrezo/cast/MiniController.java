/*
 * A cast status bar that builds its own views in code. It holds an icon, a column with title,
 * subtitle and a progress bar, a state label and a loading spinner. It starts hidden except in
 * layout previews. The IMiniController setters only update these views. setLoadingVisibility
 * switches between the spinner and the state label.
 */
package nl.jalrezo.cast;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;
import com.squareup.picasso.Picasso;

/**
 * The bar at the bottom of a screen that shows what is being cast: icon, title, subtitle, the
 * playback state and a loading indicator. It stays hidden until the cast facade shows it.
 */
public class MiniController extends LinearLayout implements IMiniController {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final TextView mState;
    private final ProgressBar mLoading;
    private final ProgressBar mProgress;

    public MiniController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp in pixels. At density 2.0 this is 96.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mSubtitle = new TextView(context);
        texts.addView(mTitle);
        texts.addView(mSubtitle);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        texts.addView(mProgress);
        // Zero width with weight 1 lets the text column fill the space the fixed-size views leave.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mState = new TextView(context);
        addView(mState);
        mLoading = new ProgressBar(context);
        addView(mLoading, new LayoutParams(size, size));
        // The spinner stays hidden until setLoadingVisibility(true).
        mLoading.setVisibility(GONE);
        // Layout previews keep the bar visible so it can be seen while editing.
        if (!isInEditMode()) {
            setVisibility(GONE);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    @Override
    public void setIcon(Uri uri) {
        // Picasso loads the image in the background and sets it on the icon when ready.
        Picasso.with(getContext()).load(uri).into(mIcon);
    }

    @Override
    public void setPlaybackStatus(int state, int idleReason) {
        // Only the playing state gets its own symbol. Every other state, and any idle reason,
        // shows the other symbol.
        mState.setText(state == MediaStatus.PLAYER_STATE_PLAYING ? "\u2016" : "\u25B6");
    }

    @Override
    public void setProgress(int progress, int duration) {
        // The maximum is set before the progress, so the progress is measured against the new
        // duration.
        mProgress.setMax(duration);
        mProgress.setProgress(progress);
    }

    /**
     * The spinner and the state label swap places, so exactly one of them is visible.
     */
    public void setLoadingVisibility(boolean visible) {
        mLoading.setVisibility(visible ? VISIBLE : GONE);
        mState.setVisibility(visible ? GONE : VISIBLE);
    }
}
