/*
 * Supplies the home screen's six swipeable pages: a videos page, a news page, then tennis, NFL,
 * NHL and MLB match lists, each built by position through that fragment's create factory. Every
 * page but the last is shown at eighty percent width, so part of the next page stays visible.
 */
package nl.jalrezo.adapter.scoreboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nl.jalrezo.fragment.home.ScoreboardNewsFragment;
import nl.jalrezo.fragment.home.VideosFragment;
import nl.jalrezo.fragment.scoreboard.mlb.ScoreboardMlbMatchesFragment;
import nl.jalrezo.fragment.scoreboard.nfl.ScoreboardNflMatchesFragment;
import nl.jalrezo.fragment.scoreboard.nhl.ScoreboardNhlMatchesFragment;
import nl.jalrezo.fragment.scoreboard.tennis.ScoreboardTennisMatchesFragment;

public class HomeScoreboardPagerAdapter extends FragmentStatePagerAdapter {

    public HomeScoreboardPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to 5 yields a blank Fragment.
        return position == 0 ? VideosFragment.create("home") :
                position == 1 ? ScoreboardNewsFragment.create() :
                    position == 2 ? ScoreboardTennisMatchesFragment.create(true) :
                        position == 3 ? ScoreboardNflMatchesFragment.create(true) :
                            position == 4 ? ScoreboardNhlMatchesFragment.create(true) :
                                position == 5 ? ScoreboardMlbMatchesFragment.create(true) :
                                        new Fragment();
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public float getPageWidth(int position) {
        // With getCount() at 6, position 5 gets the full width 1.0 and positions 0 to 4 get 0.8.
        return position == (getCount() - 1) ? 1f : .8f;
    }
}
