/*
 * Supplies a two-tab baseball scoreboard pager: index 0 shows matches, and every other index shows
 * standings, for both the title and the fragment.
 */
package nl.jalrezo.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nl.jalrezo.R;
import nl.jalrezo.fragment.scoreboard.mlb.ScoreboardMlbMatchesFragment;
import nl.jalrezo.fragment.scoreboard.mlb.ScoreboardMlbStandingsFragment;

public class MlbPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept only to resolve the tab title strings.
     */
    private Context mContext;

    public MlbPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.mContext = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? mContext.getString(R.string.tab_matches) : mContext.getString(R.string.tab_stand);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount is 2, so only index 1 reaches the standings branch. A higher count would repeat
        // the standings page.
        return position == 0 ? ScoreboardMlbMatchesFragment.create() : ScoreboardMlbStandingsFragment.create();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
