/*
 * A singleton that turns one logged call into chat text and opens a share chooser for it. This
 * code makes no network request itself.
 */
package nl.fenralix.debug.slack;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import nl.fenralix.debug.skeleton.CallHistory;

/**
 * Posts a logged call to Slack: the message is handed to the Slack app (or another chosen app)
 * through a share intent.
 */
public class SlackBot {

    private static SlackBot sInstance;
    private final Context mContext;

    public static SlackBot getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SlackBot(context.getApplicationContext());
        }
        return sInstance;
    }

    private SlackBot(Context context) {
        mContext = context;
    }

    public void share(CallHistory call, String appName, String from, String mention, String message) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mention)) {
            text.append('@').append(mention).append(' ');
        }
        text.append('[').append(appName).append("] ").append(call.method).append(' ').append(call.url)
                .append(" -> ").append(call.responseCode);
        if (!TextUtils.isEmpty(message)) {
            text.append('\n').append(message);
        }
        if (!TextUtils.isEmpty(from)) {
            text.append("\n- ").append(from);
        }
        text.append("\n```").append(call.curl).append("```");

        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        // FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application
        // context, not an activity.
        mContext.startActivity(Intent.createChooser(send, "Slack").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
