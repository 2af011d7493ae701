/*
 * Supplies a two-tab match detail pager: index 0 shows statistics, and every other index shows
 * combined news and video, for both title and fragment.
 */
package nl.jalrezo.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nl.jalrezo.R;
import nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailNewsFragment;
import nl.jalrezo.fragment.sports.soccer.SoccerMatchDetailStatsFragment;

public class SoccerMatchDetailAdapter extends FragmentStatePagerAdapter {
    private final Context mContext;
    /**
     * Set once in the constructor, so showing another match requires a new adapter.
     */
    private final long mMatchId;

    public SoccerMatchDetailAdapter(Context context, FragmentManager fm, long matchId) {
        super(fm);
        this.mContext = context;
        this.mMatchId = matchId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(position == 0 ? R.string.tab_statistics : R.string.tab_news_video);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the statistics fragment is given the match id. The news fragment's factory takes no
        // arguments.
        return position == 0 ? SoccerMatchDetailStatsFragment.create(mMatchId) : SoccerMatchDetailNewsFragment.create();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
