/*
 * Shows the details of one recorded network call and lets the user post it through SlackBot.
 * start() puts a CallHistory into the intent extras, and onCreate reads it back and fills the text
 * views. The menu's share action opens a dialog whose fields, or empty strings when the user
 * declines, go to share(), which adds the host app's label.
 */
package nl.fenralix.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import nl.fenralix.debug.skeleton.CallHistory;
import nl.fenralix.debug.slack.SlackBot;

public class RequestDetailActivity extends AppCompatActivity {

    public final static String EXTRA_HISTORY = "extra_history";

    private Toolbar mToolbar;
    private TextView mUrl;
    private TextView mMethod;
    private TextView mTime;
    private TextView mStatus;
    private TextView mHeaders;
    private TextView mCurl;
    private TextView mBody;
    private Button mShare;
    private CallHistory mCall;

    /**
     * CallHistory travels as a Serializable extra under EXTRA_HISTORY, so it must stay
     * serializable for this method and onCreate to work.
     */
    public static void start(Context context, CallHistory callHistory) {

        Intent intent = new Intent(context, RequestDetailActivity.class);
        intent.putExtra(RequestDetailActivity.EXTRA_HISTORY, callHistory);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_detail);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The colours come from the DebugConfig singleton, so DebugUtils.init must have run before
        // this screen opens.
        mToolbar.setBackgroundColor(DebugConfig.getInstance().getConfig().getPrimaryColor());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(DebugConfig.getInstance().getConfig().getPrimaryColor());
        }
        setSupportActionBar(mToolbar);

        mUrl = (TextView) findViewById(R.id.url);
        mMethod = (TextView) findViewById(R.id.method);
        mTime = (TextView) findViewById(R.id.time);
        mHeaders = (TextView) findViewById(R.id.headers);
        mStatus = (TextView) findViewById(R.id.status);
        mCurl = (TextView) findViewById(R.id.curl);
        mBody = (TextView) findViewById(R.id.body);

        // getExtras() is read without a null check, so the activity must be launched through
        // start() or with extras set.
        mCall = (CallHistory) getIntent().getExtras().getSerializable(EXTRA_HISTORY);

        if (mCall != null) {
            mUrl.setText(mCall.url);
            mMethod.setText(mCall.method);
            mHeaders.setText(mCall.headers);
            // Appending an empty string selects the CharSequence overload, because setText with a
            // bare int would look the number up as a string resource.
            mStatus.setText(mCall.responseCode + "");
            mCurl.setText(mCall.curl);
            mBody.setText(mCall.body);
            // The timestamp is treated as milliseconds since the epoch and is shown with
            // Date.toString in the device's default time zone.
            mTime.setText(new Date(mCall.timestamp).toString());
        }


    }

    /**
     * Looks up the label of the package given to DebugUtils.init. If that package cannot be found,
     * the exception is only printed and the label keeps its initial value.
     */
    private void share(String from, String mention, String message) {

        String appName = "";

        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(DebugUtils.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SlackBot.getInstance(this).share(mCall, appName, from, mention, message);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.request_detail_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the share item is handled here, and every item, this one included, still passes
        // through super.
        if (item.getItemId() == R.id.action_slack) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Mention someone in the post?");
            // Inflated with no parent because the dialog supplies the container when setView
            // attaches it.
            final LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_slack_mention, null, false);
            builder.setView(ll);

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The three fields are read when YES is pressed, so whatever was typed at that
                    // moment is what gets shared.
                    String mention = ((EditText) ll.findViewById(R.id.mention)).getText().toString();
                    String from = ((EditText) ll.findViewById(R.id.from)).getText().toString();
                    String message = ((EditText) ll.findViewById(R.id.message)).getText().toString();
                    share(from, mention, message);
                }
            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                    // Declining the mention still shares the call, only with an empty sender,
                    // mention and message.
                    share("", "", "");
                }
            });

            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }
}
