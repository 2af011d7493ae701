/*
 * Sets up the toolbar of a secondary screen in one of two modes: with a navigation drawer and a
 * menu icon, or with a tinted back arrow that acts as up navigation. Subclasses call
 * onCreateWithLayout from onCreate. The views available after that call feed the drawer toggle,
 * the options handling and the back handling. Side menu picks arrive through onMenuItemOpened,
 * which closes an open drawer and then launches the matching screen or dialog.
 */
package nl.jalrezo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import nl.jalrezo.R;
import nl.jalrezo.adapter.MenuItemsAdapter;
import nl.jalrezo.listener.MenuItemOpenedListener;
import nl.jalrezo.ui.FoxDialogFragment;
import nl.jalrezo.ui.SideMenuItem;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.view.CenterToolbar;

/**
 * The base {@link AppCompatActivity} for pages that have a toolbar with back button
 * optionally the base has a navigation drawer menu
 *
 */
public abstract class SubActivity extends BaseActivity implements MenuItemOpenedListener {
    /**
     * Null when the layout has no drawer view; every use in this class checks for that.
     */
    @Nullable @Bind(nl.jalrezo.R.id.drawer) DrawerLayout mDrawerLayout;
    @Bind(nl.jalrezo.R.id.toolbar) Toolbar mToolbar;
    /**
     * Stays null unless drawer mode found a drawer, and onOptionsItemSelected then skips it.
     */
    protected ActionBarDrawerToggle mDrawerToggle;

    @Override
    public void onCreateWithLayout(Bundle savedInstanceState, int layout) {
        // Without the flag the screen gets the back arrow setup, not the drawer.
        onCreateWithLayout(savedInstanceState, layout, false);
    }

    public void onCreateWithLayout(Bundle savedInstanceState, int layout, boolean withDrawer) {
        if (withDrawer) {
            super.onCreateWithLayout(savedInstanceState, layout);

            //no transition animation
            overridePendingTransition(0, 0);

            if (mDrawerLayout != null) {
                // Passing the toolbar lets the toggle drive its icon. The two string resources are
                // the toggle's open and close descriptions. Each opening is reported to
                // TrackerManager as a "menu" view.
                mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.menu_home, R.string.menu_epg) {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        TrackerManager.sendView(SubActivity.this, "menu");
                    }
                };

                mDrawerLayout.setDrawerListener(mDrawerToggle);
                // syncState matches the toggle's icon to whether the drawer is open right now, for
                // example when the drawer is already open after a restore.
                mDrawerToggle.syncState();
            }

            // The menu icon is set on the toolbar directly, so it shows even when no drawer was
            // found and no toggle exists.
            mToolbar.setNavigationIcon(R.drawable.ic_menu);
            setSupportActionBar(mToolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        } else {
            super.onCreateWithLayout(savedInstanceState, layout);

            setSupportActionBar(mToolbar);

            // For a CenterToolbar the white title color and the logo are skipped, and the action
            // bar title is hidden further down.
            final boolean isCentered = mToolbar instanceof CenterToolbar;

            if (!isCentered) {
                mToolbar.setTitleTextColor(Color.WHITE);
                mToolbar.setLogo(R.drawable.fox_menu);
            }

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null){
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }

            // Context.getDrawable is used from API 22 up, because the check is strictly greater
            // than 21; API 21 and below use the Resources call.
            Drawable backArrow = Build.VERSION.SDK_INT > 21 ? getDrawable(
                    R.drawable.abc_ic_ab_back_mtrl_am_alpha) : getResources().getDrawable(
                    R.drawable.abc_ic_ab_back_mtrl_am_alpha);

            if (backArrow != null) {
                // SRC_ATOP paints dark_text_primary over the arrow's opaque pixels and keeps its
                // shape.
                backArrow.setColorFilter(getResources().getColor(R.color.dark_text_primary), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(backArrow);
            }

            if (isCentered) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The drawer toggle gets the first chance at the item. When it is absent or declines, the
        // home item acts like back, which first closes an open drawer. Example: with no drawer,
        // tapping the arrow calls onBackPressed and ends in the default back behavior.
        if (mDrawerToggle == null || !mDrawerToggle.onOptionsItemSelected(item)) {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                handled = true;
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        } else {
            handled = true;
        }

        return handled;
    }

    @Override
    public void onMenuItemOpened(final SideMenuItem itemClicked) {
        // The drawer is closed before the next screen starts, so it is not left open when the user
        // comes back.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        }

        // Checks run in this order: a soccer competition, then a tennis competition (both go to
        // the same competition screen), then the search row type, and only then the item's text
        // resource.
        if (itemClicked.competition != null) {
            SoccerCompetitionActivity.startForCompetition(this, itemClicked.competition, true);
        } else if (itemClicked.tennisCompetition != null) {
            SoccerCompetitionActivity.startForCompetition(this, itemClicked.tennisCompetition, true);
        } else  if (itemClicked.type == MenuItemsAdapter.VIEWTYPE_SEARCH) {
            SearchActivity.start(this);
        } else {
            switch (itemClicked.textRes) {
                case R.string.menu_epg:
                    startActivity(new Intent(this, EpgActivity.class));
                    break;
                case R.string.menu_scoreboard:
                    startActivity(new Intent(this, ScoreboardActivity.class));
                    break;
                case R.string.menu_pubfinder:
                    PubLocatorActivity.start(this);
                    break;
                // The subscription entry shows a dialog over this screen instead of starting an
                // activity.
                case R.string.menu_subscriptions:
                    //Launch Subscription Dialog
                    FoxDialogFragment.create(4).show(getSupportFragmentManager(), "subscription_dialog");
                    break;
                // Any other text resource is handed to MainActivity.start unchanged.
                default:
                    MainActivity.start(this, itemClicked.textRes);
                    break;
            }
        }
    }

    @Override
    public void goHome() {
        // Zero is passed in the slot where onMenuItemOpened passes a menu text resource.
        MainActivity.start(SubActivity.this, 0);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when no drawer is open.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
