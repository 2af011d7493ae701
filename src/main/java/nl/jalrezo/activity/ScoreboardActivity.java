/*
 * Shows scoreboards for one sport at a time, with a selector that opens a sport picker. The
 * current SportType starts as soccer, is saved with the instance state and restored on recreation.
 * Each change reported through onSportSwitched replaces the scores fragment and relabels the
 * selector. A launch extra picks a layout with a menu or one without.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import nl.jalrezo.R;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.container.ScoreboardSportsFragment;
import nl.jalrezo.fragment.sports.SportPickerFragment;
import nl.jalrezo.listener.SportSwitchListener;

/**
 * Main interface for Scoreboard.
 */
public class ScoreboardActivity extends SubActivity implements SportSwitchListener {

    private static final String EXTRA_WITH_MENU = "with_menu";
    private static final String STATE_CURRENT_SPORT_TYPE = "current_sport_type";

    public static void start(Context context) {
        start(context, true);
    }

    public static void start(Context context, boolean withMenu) {
        final Intent intent = new Intent(context, ScoreboardActivity.class);

        intent.putExtra(EXTRA_WITH_MENU, withMenu);

        context.startActivity(intent);
    }

    @Bind(R.id.sports_selector) TextView mSportsSelector;

    SportType mCurrentSportType = SportType.soccer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Defaults to true, so intents without the extra get the menu layout.
        final boolean withMenu = getIntent().getBooleanExtra(EXTRA_WITH_MENU, true);

        super.onCreateWithLayout(savedInstanceState,
                withMenu ? R.layout.activity_sports_menu : R.layout.activity_sports,
                withMenu);

        // The instanceof check also rejects a null or wrongly typed saved value, which leaves
        // soccer as the sport.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable(STATE_CURRENT_SPORT_TYPE) instanceof SportType) {
            mCurrentSportType = (SportType) savedInstanceState.getSerializable(STATE_CURRENT_SPORT_TYPE);
            mSportsSelector.setText(mCurrentSportType.getResId());
        }

        // The scores fragment is created only on first launch; on recreation the restored one
        // stays.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.sports_fragment_container, ScoreboardSportsFragment.create(mCurrentSportType))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CURRENT_SPORT_TYPE, mCurrentSportType);
    }

    @OnClick({R.id.sports_selector, R.id.sports_selector_icon})
    public void onSportSelectorClicked(final View view) {
        // The picker goes into its own frame on the back stack, so Back closes it; it is given the
        // current sport.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sports_selector_frame, SportPickerFragment.create(mCurrentSportType))
                .addToBackStack(SportPickerFragment.class.toString())
                .commit();
    }

    @Override
    public void onSportSwitched(SportType sportType) {
        mCurrentSportType = sportType;

        // No back-stack entry is added, so Back does not return to the previous sport.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sports_fragment_container, ScoreboardSportsFragment.create(mCurrentSportType))
                .commit();

        mSportsSelector.setText(sportType.getResId());
    }
}
