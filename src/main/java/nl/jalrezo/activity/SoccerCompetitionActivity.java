/*
 * Shows a competition as a tabbed pager, for soccer or tennis. Callers use one of the static start
 * methods, which pack the competition data into intent extras. onCreate picks a layout from the
 * menu flag, reads the extras back, builds the pager adapter for the sport and ties the tab strip
 * to the pager, and on tablets loads a background image into the layout.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Bind;

import com.astuetz.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.adapter.pager.SoccerCompetitionPagerAdapter;
import nl.jalrezo.adapter.pager.TennisCompetitionPagerAdapter;
import nl.jalrezo.data.db.model.soccercompetition.SoccerCompetition;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.view.CenterToolbar;

public class SoccerCompetitionActivity extends SubActivity {

    /**
     * Keys for the intent extras written by startForCompetition and read back in onCreate; both
     * sides must use the same keys.
     */
    private static final String ARG_CURRENT_ROUND = "current_round";
    private static final String ARG_COMPETITION_NAME = "competition_name";
    private static final String ARG_COMPETITION_ID = "competition_id";
    private static final String ARG_COMPETITION_BACKGROUND_IMAGE = "competition_background_image";
    private static final String ARG_SEASON_ID = "season_id";
    private static final String ARG_SPORT_TYPE = "sport_type";
    private static final String ARG_WITH_MENU = "with_menu";

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip mTabs;

    @Bind(R.id.background)
    ImageView ivBackground;

    private int mCurrentRound;
    private PagerAdapter mAdapter;
    private long mCompetitionId;
    private long mSeasonId;
    private SportType mSportType;

    /**
     * The sport travels as its resource id, an int, and is turned back into a SportType in
     * onCreate by getTypeFromResId.
     */
    public static void startForCompetition(Context context, SportType sportType, long competitionId, String competitionName, String backgroundImage, long seasonId, int currentRound, boolean withMenu) {
        Intent intent = new Intent(context, SoccerCompetitionActivity.class);
        intent.putExtra(ARG_SPORT_TYPE, sportType.getResId());
        intent.putExtra(ARG_COMPETITION_ID, competitionId);
        intent.putExtra(ARG_COMPETITION_NAME, competitionName);
        intent.putExtra(ARG_CURRENT_ROUND, currentRound);
        intent.putExtra(ARG_COMPETITION_BACKGROUND_IMAGE, backgroundImage);
        intent.putExtra(ARG_SEASON_ID, seasonId);
        intent.putExtra(ARG_WITH_MENU, withMenu);
        context.startActivity(intent);
    }

    public static void startForCompetition(Context context, SoccerCompetition competition, boolean withMenu) {
        startForCompetition(context, SportType.soccer, competition.id, competition.name, competition.background_image, competition.seasonId, competition.currentRound, withMenu);
    }

    public static void startForCompetition(Context context, TennisCompetition competition, boolean withMenu) {
        // Tennis has no background image, season or round here, so it passes null and zeros; the
        // null keeps the tablet background from loading.
        startForCompetition(context, SportType.tennis, competition.id, competition.name, null, 0, 0, withMenu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the flag, or when it is false, the plain layout is used.
        if (getIntent().getBooleanExtra(ARG_WITH_MENU, false)) {
            super.onCreateWithLayout(savedInstanceState, R.layout.activity_soccer_competition_menu, true);
        } else {
            super.onCreateWithLayout(savedInstanceState, R.layout.activity_soccer_competition);
        }

        String competitionName = getIntent().getStringExtra(ARG_COMPETITION_NAME);


        // The title is set only when the toolbar is a CenterToolbar; any other toolbar keeps its
        // own title.
        if (mToolbar instanceof CenterToolbar) {
            ((CenterToolbar) mToolbar).setTitle(competitionName);
        }

        // Each missing numeric extra falls back to 0.
        mCompetitionId = getIntent().getLongExtra(ARG_COMPETITION_ID, 0);
        mSeasonId = getIntent().getLongExtra(ARG_SEASON_ID, 0);
        mCurrentRound = getIntent().getIntExtra(ARG_CURRENT_ROUND, 0);
        mSportType = SportType.getTypeFromResId(getIntent().getIntExtra(ARG_SPORT_TYPE, 0));

        // Only tennis gets the tennis adapter; every other type, including whatever
        // getTypeFromResId returns for a missing extra of 0, gets the soccer adapter, which also
        // takes the current round.
        if (mSportType == SportType.tennis) {
            mAdapter = new TennisCompetitionPagerAdapter(this, getSupportFragmentManager(), mCompetitionId, mSeasonId, competitionName);
        } else {
            mAdapter = new SoccerCompetitionPagerAdapter(this, getSupportFragmentManager(), mCompetitionId, mSeasonId, competitionName, mCurrentRound);
        }

        mPager.setAdapter(mAdapter);

        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set on
        // the pager before this call.
        mTabs.setViewPager(mPager);
        mTabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/Khand-Medium.ttf"), Typeface.NORMAL);

        String competitionBackgroundImage = getIntent().getStringExtra(ARG_COMPETITION_BACKGROUND_IMAGE);
        // All three must hold: the tablet resource flag, a layout that has the background view,
        // and an image name, which tennis never passes.
        if (getResources().getBoolean(R.bool.isTablet) && ivBackground != null && competitionBackgroundImage != null) {

            // RGB_565 stores two bytes a pixel instead of four and drops alpha, halving the
            // bitmap's memory.
            Picasso.with(this)
                    .load(MediaHelper.getTabletSoccerCompetitionBackgroundUrl(this, competitionBackgroundImage))
                    .config(Bitmap.Config.RGB_565)
                    .into(ivBackground);
        }
    }
}
