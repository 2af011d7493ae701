/*
 * Launches the full-screen cast screen and fills it with what is being cast. start turns the
 * MediaInfo into a bundle, adds it to the intent and opens the screen for a result. onCreate reads
 * that bundle back and shows the title, when there is one, above a message that names the cast
 * device.
 */
package nl.jalrezo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.utils.Utils;

import nl.jalrezo.R;

/**
 * The full screen cast controller: shows the title of what is cast and to which device.
 */
public class CastVideoActivity extends BaseActivity {

    private static final String EXTRA_MEDIA = "media";
    private static final String EXTRA_POSITION = "startPoint";
    private static final String EXTRA_SHOULD_START = "shouldStart";

    /**
     * The caller gets the outcome back in onActivityResult under requestCode. The MediaInfo
     * travels as a bundle because it cannot be put in the intent directly.
     */
    public static void start(Activity activity, MediaInfo mediaInfo, int position, boolean shouldStart, int requestCode) {
        Intent intent = new Intent(activity, CastVideoActivity.class);
        intent.putExtra(EXTRA_MEDIA, Utils.mediaInfoToBundle(mediaInfo));
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_SHOULD_START, shouldStart);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra can be absent, and then the screen shows only the device message.
        Bundle media = getIntent().getBundleExtra(EXTRA_MEDIA);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // With the title "Highlights", the text is "Highlights", a line break, then the casting
        // message. With no title, only the message is shown.
        String title = media != null ? media.getString(MediaMetadata.KEY_TITLE) : null;
        text.setText((title != null ? title + "\n" : "")
                + getString(R.string.cast_casting_message, VideoCastManager.getInstance().getDeviceName()));
        setContentView(text);
    }
}
