/*
 * Hosts the drawer-based main screen. At creation it picks the first content fragment from an int
 * extra naming a menu string resource, wires the drawer toggle and toolbar, runs one-off start-up
 * work and asks for the user's day passes. Later, side-menu taps arrive through onMenuItemOpened,
 * which either launches another activity or swaps the fragment in R.id.main_content onto the back
 * stack, while goHome pops that stack or restarts the activity as task root. The bound view fields
 * are used right after the layout call, so everything in onCreate depends on that call coming
 * first.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.adapter.MenuItemsAdapter;
import nl.jalrezo.cast.MiniController;
import nl.jalrezo.data.api.general.DayPassRequest;
import nl.jalrezo.data.api.personalisation.FavoritesRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.model.content.DayPass;
import nl.jalrezo.data.type.DayPassState;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.AboutFragment;
import nl.jalrezo.fragment.AccountFragment;
import nl.jalrezo.fragment.LiveCenterFragment;
import nl.jalrezo.fragment.PushSettingsFragment;
import nl.jalrezo.fragment.SocialFragment;
import nl.jalrezo.fragment.container.HomeContainerFragment;
import nl.jalrezo.fragment.container.HomeContainerLargeFragment;
import nl.jalrezo.fragment.home.VideosFragment;
import nl.jalrezo.fragment.sports.CompetitionsFragment;
import nl.jalrezo.fragment.sports.SportsNewsFragment;
import nl.jalrezo.gcm.GcmHelper;
import nl.jalrezo.listener.MenuItemOpenedListener;
import nl.jalrezo.listener.ToolbarChangesListener;
import nl.jalrezo.ui.FoxDialogFragment;
import nl.jalrezo.ui.SideMenuItem;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.CoachMarksManager;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.CenterToolbar;
import nl.fenralix.updatechecker.UpdateChecker;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends BaseActivity implements MenuItemOpenedListener, ToolbarChangesListener {

    private static final String TAG = "MainActivity";
    public float sHomeScrollPosition = -1f;
    @Bind(R.id.drawer)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.toolbar)
    CenterToolbar mToolbar;
    @Bind(R.id.mini_controller)
    MiniController mMiniController;
    /**
     * Created in onCreate, but it stays null when onCreate returns early for the pub finder or
     * subscription entries, which is why onOptionsItemSelected checks it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    
    /**
     * menuItemStringRes is a menu string resource id read back in onCreate. 0 or the home entry
     * clears the current task and starts a new one with this activity as its root, so start(ctx,
     * 0) from a detail screen leaves no earlier activity behind it, while any other id stacks a
     * new MainActivity on top.
     */
    public static void start(Context context, int menuItemStringRes) {
        Intent intent = new Intent(context, MainActivity.class)
                .putExtra("menu_item_res", menuItemStringRes);
        if (menuItemStringRes == 0 || menuItemStringRes == R.string.menu_home)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_main);
        try {
            UpdateChecker.doCheck(this);
        } catch (NullPointerException ignore) {
        }
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // content fragment, and replacing it again would throw away that restored fragment.
        if (savedInstanceState == null) {
            Fragment fragment = null;
            String title = null;
            // A missing extra yields 0, which falls to the default branch and shows the home
            // container.
            int menuItem = getIntent().getIntExtra("menu_item_res", 0);
            switch (menuItem) {
                case R.string.menu_aboutapp:
                    fragment = AboutFragment.create();
                    break;
                case R.string.menu_account:
                    fragment = AccountFragment.create();
                    break;
                case R.string.menu_competitions:
                    fragment = CompetitionsFragment.create();
                    break;
                case R.string.menu_livecenter:
                    fragment = LiveCenterFragment.create();
                    title = getString(R.string.title_fox_sports_go);
                    break;
                case R.string.menu_missed_episodes:
                    fragment = VideosFragment.create("missed_episodes");
                    title = getString(R.string.menu_missed_episodes);
                    break;
                case R.string.menu_moresports:
                    fragment = SportsNewsFragment.create(SportType.other);
                    break;
                // The pub finder and subscription entries open another screen or a dialog and
                // return from onCreate, so the drawer, toolbar, start-up tasks and day-pass check
                // below do not run for this instance.
                case R.string.menu_pubfinder:
                    PubLocatorActivity.start(this);
                    return;
                case R.string.menu_push:
                    fragment = PushSettingsFragment.create();
                    title = getString(R.string.menu_push);
                    break;
                case R.string.menu_soccer:
                    fragment = SportsNewsFragment.create(SportType.soccer);
                    break;
                case R.string.menu_social:
                    fragment = SocialFragment.create();
                    break;
                case R.string.menu_subscriptions:
                    FoxDialogFragment.create(4).show(
                            getSupportFragmentManager(), "subscription_dialog");
                    return;
                case R.string.menu_tennis:
                    fragment = SportsNewsFragment.create(SportType.tennis);
                    break;
                default:
                    // Tablets get the large home container; title stays null here, as in most
                    // branches, and that null is what reaches mToolbar.setTitle.
                    if (ViewManager.isTablet(this)) fragment = HomeContainerLargeFragment.create();
                    else fragment = HomeContainerFragment.create();
                    break;
            }

            if (fragment != null) {
                // No back-stack entry is added here, unlike onMenuItemOpened, so this first
                // fragment is the base that goHome's inclusive pop returns to.
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
                mToolbar.setTitle(title);
            }
        }

        // The two string ids are passed as the toggle's open and close descriptions; opening the
        // drawer also records a "menu" view through TrackerManager.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.menu_home,
                R.string.menu_epg) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                TrackerManager.sendView(MainActivity.this, "menu");
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState aligns the navigation indicator with whether the drawer is currently open,
        // which matters when the activity is recreated with the drawer already open.
        mDrawerToggle.syncState();

        mToolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title display is turned off, so titles appear only through
            // mToolbar.setTitle, directly or via setToolbarTitle.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Stores the current time in milliseconds under "last_launch".
        FoxApp.getSettingsManager().setLongValue(this, "last_launch", System.currentTimeMillis());
        final String userPass = AccountHelper.getPassword();
        // When the favourites sync call returns false, FavoriteManager cleans up the local
        // favourites.
        if (!FavoritesRequest.requestSync(userPass))
            FavoriteManager.cleanUp(this);
        GcmHelper.getInstance(getApplicationContext()).checkGcmRegistration();

        // The coach mark is built only when CoachMarksManager says the menu cue is due and the
        // toolbar's navigation button view exists; it points at that button, hides its own button,
        // closes on a touch outside, and the built view is handed to menuCueViewed.
        if (CoachMarksManager.shouldDisplayMenuCue(this)) {
            View navButton = mToolbar.getNavButtonView();
            if (navButton != null) {
                ShowcaseView coachMark = new ShowcaseView.Builder(this)
                        .setTarget(new ViewTarget(navButton))
                        .setContentText(R.string.cue_menu)
                        .hideOnTouchOutside()
                        .setStyle(R.style.FoxCoachMarkTheme)
                        .build();
                coachMark.hideButton();
                coachMark.setOnShowcaseEventListener(new CoachMarksManager.ShowcaseListener());
                CoachMarksManager.menuCueViewed(this, coachMark);
            }
        }

        // Store the Jalrezo once as a favourite competition by default
        if (!FoxApp.getSettingsManager().getBooleanValue(this, "arg_jalrezo_default", false))
            FoxDbProvider.getDbHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The flag is set inside the task posted to FoxDbProvider's handler, before
                    // the save, so later launches skip this block; the check of the flag itself
                    // runs in onCreate.
                    FoxApp.getSettingsManager().setBooleanValue(MainActivity.this, "arg_jalrezo_default", true);
                    SoccerCompetition ere = new SoccerCompetition();
                    ere.id = 9L;
                    ere.favourite = true;
                    ere.name = "Jalrezo";

                    // Only these three column names are passed to saveInBackground, matching the
                    // three fields set above.
                    List<String> cols = new ArrayList<>();
                    cols.add("id");
                    cols.add("favourite");
                    cols.add("name");

                    ere.saveInBackground(getContentResolver(), cols, null);
                }
            });
        // Uses the same password read above; checkDayPass does nothing when it is null.
        checkDayPass(userPass);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle_click;
        int itemId = item.getItemId();
        // Search is handled first; otherwise the drawer toggle gets the item, as it consumes the
        // navigation button click, and only items it leaves unhandled reach the superclass.
        if (itemId == R.id.menu_item_search) {
            SearchActivity.start(this);
            handle_click = true;
        } else {
            handle_click = mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item);
            if (!handle_click) {
                handle_click = super.onOptionsItemSelected(item);
            }
        }
        return handle_click;
    }

    @Override
    public void onMenuItemOpened(SideMenuItem menuItem) {
        // Any tap first closes an open drawer, whichever branch follows.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        }

        // Competition entries are checked first (soccer, then tennis) and open
        // SoccerCompetitionActivity; the search view type opens search, and everything else
        // dispatches on textRes much like onCreate.
        if (menuItem.competition != null) {
            SoccerCompetitionActivity.startForCompetition(this, menuItem.competition, true);
        } else if (menuItem.tennisCompetition != null) {
            SoccerCompetitionActivity.startForCompetition(this, menuItem.tennisCompetition, true);
        } else if (menuItem.type == MenuItemsAdapter.VIEWTYPE_SEARCH) {
            SearchActivity.start(this);
        } else {
            Fragment fragment = null;
            String title = null;

            switch (menuItem.textRes) {
                case R.string.menu_aboutapp:
                    fragment = AboutFragment.create();
                    break;
                case R.string.menu_account:
                    fragment = AccountFragment.create();
                    break;
                case R.string.menu_competitions:
                    fragment = CompetitionsFragment.create();
                    break;
                // The EPG and scoreboard entries start separate activities and leave fragment
                // null, so no transaction and no setToolbarTitle call follow for them.
                case R.string.menu_epg:
                    startActivity(new Intent(this, EpgActivity.class));
                    title = getString(R.string.title_fox_sports_go);
                    break;
                case R.string.menu_livecenter:
                    fragment = LiveCenterFragment.create();
                    title = getString(R.string.title_fox_sports_go);
                    break;
                case R.string.menu_missed_episodes:
                    fragment = VideosFragment.create("missed_episodes");
                    title = getString(R.string.menu_missed_episodes);
                    break;
                case R.string.menu_moresports:
                    fragment = SportsNewsFragment.create(SportType.other);
                    break;
                case R.string.menu_pubfinder:
                    PubLocatorActivity.start(this);
                    return;
                case R.string.menu_push:
                    fragment = PushSettingsFragment.create();
                    title = getString(R.string.menu_push);
                    break;
                case R.string.menu_scoreboard:
                    startActivity(new Intent(this, ScoreboardActivity.class));
                    break;
                case R.string.menu_soccer:
                    fragment = SportsNewsFragment.create(SportType.soccer);
                    break;
                case R.string.menu_social:
                    fragment = SocialFragment.create();
                    break;
                case R.string.menu_subscriptions:
                    FoxDialogFragment.create(4).show(
                            getSupportFragmentManager(), "subscription_dialog");
                    return;
                case R.string.menu_tennis:
                    fragment = SportsNewsFragment.create(SportType.tennis);
                    break;
                default:
                    // An unknown non-zero textRes returns with no effect; 0 breaks out with
                    // fragment still null, which also ends without any change.
                    if (menuItem.textRes == 0)
                        break;
                    return;
            }

            if (fragment != null) {
                // Each fragment is pushed under its class name, so Back returns to the previous
                // content instead of leaving the activity.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_content, fragment)
                        .addToBackStack(fragment.getClass().getName())
                        .commit();
                setToolbarTitle(title);
            }
        }
    }

    @Override
    public void goHome() {
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        }

        // As task root, popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
        // back-stack entry, leaving the base fragment from onCreate; otherwise start(this, 0)
        // relaunches this activity as a fresh task root.
        if (isTaskRoot()) {
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            setToolbarTitle(null);
        } else {
            MainActivity.start(this, 0);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // Null-guarded because the binder's unbind sets mToolbar to null.
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press; otherwise the default handling pops the fragment
        // back stack or finishes the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    public CenterToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Asks for the user's day passes asynchronously and shows at most one dialog: a countdown
     * message for the active pass that ends latest, if the settings allow that dialog, or
     * otherwise dialog type 3 for the latest used pass whose validUntil is above the threshold
     * divided by 1000. Failures are ignored.
     */
    private void checkDayPass(String userPass) {
        if (userPass != null) {
            DayPassRequest.get(this, userPass, new DayPassRequest.DayPassCallback() {
                @Override
                public void success(DayPass[] dayPasses, Response response) {
                    if (dayPasses != null && dayPasses.length != 0) {
                        DayPass eligible_for_active_dialog = null;
                        DayPass eligible_expired_notification = null;
                        long threshold = FoxApp.getSettingsManager().getDayPassExpiredThreshold(MainActivity.this);
                        boolean eligible_for_dialog = FoxApp.getSettingsManager().shouldShowActiveDialog(MainActivity.this);
                        // Example with the active dialog allowed and threshold 400000 (so 400):
                        // passes [used 500, active 300] make the used pass the expired candidate,
                        // since 500 > 400, then make the active pass the active candidate; the
                        // active one wins below. Once an active candidate exists, no later used
                        // pass is considered.
                        for (DayPass pass : dayPasses) {
                            if (eligible_for_dialog && pass.state == DayPassState.active &&
                                    (eligible_for_active_dialog == null || pass.validUntil > eligible_for_active_dialog.validUntil))
                                eligible_for_active_dialog = pass;
                            else if (eligible_for_active_dialog == null && pass.state == DayPassState.used &&
                                    (eligible_expired_notification == null || pass.validUntil > eligible_expired_notification.validUntil)
                                    && pass.validUntil > threshold / 1000)
                                eligible_expired_notification = pass;
                        }

                        // The response can arrive after the activity has started finishing; no
                        // dialog is shown and no setting is written then, and the check is
                        // repeated just before show.
                        if (!isFinishing()) {
                            FoxDialogFragment dialog = null;
                            if (eligible_for_active_dialog != null) {
                                dialog = FoxDialogFragment.createMessageDialog(getString(R.string.account_day_pass_msg_active,
                                        Utils.stampCountdown(MainActivity.this, eligible_for_active_dialog.validUntil)));
                                // The settings manager is told when the active dialog is built,
                                // and the chosen expired pass is stored when dialog type 3 is
                                // picked instead.
                                FoxApp.getSettingsManager().updateLasActiveDayPassCheck(MainActivity.this);
                            } else if (eligible_expired_notification != null) {
                                dialog = FoxDialogFragment.create(3);
                                FoxApp.getSettingsManager().setLastDayPassExpired(MainActivity.this,
                                        eligible_expired_notification);
                            }

                            if (dialog != null && !isFinishing())
                                dialog.show(getSupportFragmentManager(), "day_pass_dialog");
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }
}
