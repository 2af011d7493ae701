/*
 * Base class for the app's screens. Subclasses call onCreateWithLayout, which locks the screen
 * orientation, chains to onCreate, inflates the layout, binds views and registers the mini
 * controller with CastFacade. The lifecycle methods keep the cast manager's UI counter balanced
 * between resume and pause, register this activity as FoxApp's active one on resume and clear it
 * on pause or destroy, and start and end the Flurry session. It also handles back presses for
 * coach marks, the cast menu button, and result code 1, which starts a video.
 */
package nl.jalrezo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flurry.android.FlurryAgent;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.cast.CastFacade;
import nl.jalrezo.cast.MiniController;
import nl.jalrezo.cast.widget.FoxMediaRouteActionProvider;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.ui.FoxDialogFragment;
import nl.jalrezo.util.CoachMarksManager;
import nl.jalrezo.util.VideoRouter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    private VideoCastManager mCastManager;

    private FoxApp mFoxApp;

    protected boolean mShowCastButton = true;

    @Bind(R.id.progress_bar)
    @Nullable
    ProgressBar mProgressBar;

    @Bind(R.id.mini_controller)
    @Nullable
    MiniController mMiniController;

    /**
     * Phones are locked to portrait and tablets to sensor landscape. setContentView must come
     * before ButterKnife.bind, which looks up views in the inflated layout, and initGoogleCast
     * must come after bind because it reads mMiniController.
     */
    public void onCreateWithLayout(Bundle savedInstanceState, int layout) {
        if (!getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        super.onCreate(savedInstanceState);
        init();
        setContentView(layout);
        ButterKnife.bind(this);
        initGoogleCast();
    }

    private void init() {
        mCastManager = VideoCastManager.getInstance();
    }

    private void initGoogleCast() {

        if (mMiniController != null) {
            CastFacade.getInstance().addMiniController(mMiniController);
        } else {
            Log.w(TAG, "Activity " + this.getClass().toString() + " does not contain a MiniController");
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the default font configured in FoxApp is applied when views
        // are inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public VideoCastManager getCastManager() {
        return mCastManager;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    protected void onResume() {
        // Every increment here is matched by the decrement in onPause. SplashActivity counts as UI
        // but does not try to reconnect a cast session.
        if (mCastManager != null) {
            mCastManager.incrementUiCounter();
            if (!(this instanceof SplashActivity)) {
                mCastManager.reconnectSessionIfPossible();
            }
        }

        super.onResume();

        if (getAppInstance() != null) {
            // Registering the activity makes FoxApp recheck any pending session expiry against
            // this screen.
            getAppInstance().setActiveActivity(this);
        }
    }

    public FoxApp getAppInstance() {
        // The reference is cached, then dropped in clearReferences and fetched again on the next
        // call.
        if (mFoxApp == null && getApplication() instanceof FoxApp) {
            mFoxApp = (FoxApp) getApplication();
        }

        return mFoxApp;
    }

    @Override
    protected void onPause() {
        clearReferences();

        if (mCastManager != null) {
            mCastManager.decrementUiCounter();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Flurry
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        if (mMiniController != null) {
            CastFacade.getInstance().removeMiniController(mMiniController);
        }
        clearReferences();
        super.onDestroy();
    }

    private void clearReferences() {
        if (getAppInstance() != null) {
            Activity currActivity = getAppInstance().getActiveActivity();
            // The registration is cleared only if it still points to this activity, so another
            // activity that has already registered itself is not reset.
            if (currActivity != null && currActivity.equals(this)) {
                getAppInstance().setActiveActivity(null);
            }

            mFoxApp = null;
        }
    }

    public void sessionExpired() {
        // The dialog is not shown on an activity that is already finishing.
        if (!isFinishing()) {
            FoxDialogFragment.create(1).show(getSupportFragmentManager(), "session_dialog");
        }
    }

    public void showProgressBar() {
        // Posted to the UI thread so that background threads can call it; the null check covers
        // layouts that have no progress bar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideProgressBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        View coachMark = CoachMarksManager.displayedShowcase();
        // A visible coach mark takes the back press: a ShowcaseView is hidden, any other view is
        // removed from its parent, and the mark is cleared. The normal back action runs only when
        // no coach mark is shown.
        if (coachMark != null) {
            if (coachMark instanceof ShowcaseView) {
                ((ShowcaseView) coachMark).hide();
            } else {
                ViewParent hintParent = coachMark.getParent();
                if (hintParent instanceof ViewGroup) {
                    ((ViewGroup) hintParent).removeView(coachMark);
                }

            }
            CoachMarksManager.clearCoachMark();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        FoxMediaRouteActionProvider mediaRouteActionProvider = (FoxMediaRouteActionProvider)
                MenuItemCompat.getActionProvider(mediaRouteMenuItem);

        // A FoxMediaRouteActionProvider gets the cast route selector; without one, the route
        // selector is set on the item's MediaRouteButton action view, if it has one.
        if (mediaRouteActionProvider != null) {
            mediaRouteActionProvider.setRouteSelector(VideoCastManager.getInstance().getMediaRouteSelector());
        } else {
            MediaRouteButton mediaRouteButton =
                    (MediaRouteButton) MenuItemCompat.getActionView(mediaRouteMenuItem);
            if (mediaRouteButton != null) {
                mediaRouteButton.setRouteSelector(VideoCastManager.getInstance().getMediaRouteSelector());
            }
        }


        // Subclasses can hide the cast button by setting mShowCastButton to false before the menu
        // is created.
        mediaRouteMenuItem.setVisible(mShowCastButton);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 starts a video only when the result is OK and the data carries a
            // "videoIntent" extra. Other request codes go straight on to super.
            case 1:
                if (resultCode == Activity.RESULT_OK) {

                    if (data.hasExtra("videoIntent")) {
                        VideoIntent videoIntent = data.getParcelableExtra("videoIntent");

                        VideoRouter.startVideoIntent(this, videoIntent, VideoRouter.getDefaultStartListener(this));
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
