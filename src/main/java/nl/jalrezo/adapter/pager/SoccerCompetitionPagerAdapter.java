/*
 * Supplies the four tabs of a soccer competition screen in a fixed index order: news, matches,
 * standings and scorers rankings. The constructor captures the competition and season ids, the
 * name and the current round. getItem passes each tab only the values it needs, through that tab's
 * fragment factory, and getPageTitle maps the same indices to string resources.
 */
package nl.jalrezo.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import nl.jalrezo.R;
import nl.jalrezo.data.type.SportType;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.fragment.sports.CompetitionNewsFragment;
import nl.jalrezo.fragment.sports.soccer.SoccerCompetitionMatchFragment;
import nl.jalrezo.fragment.sports.soccer.SoccerCompetitionRankingsFragment;
import nl.jalrezo.fragment.sports.soccer.SoccerStandingsFragment;

public class SoccerCompetitionPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    /**
     * These are fixed for the adapter's lifetime, so showing a different competition or season
     * needs a new adapter.
     */
    private final long mCompetitionId;
    private final long mSeasonId;
    private final String mCompetitionName;
    /**
     * Only the matches tab receives the round.
     */
    private int mCurrentRound;

    public SoccerCompetitionPagerAdapter(Context context, FragmentManager fm, long competitionId, long seasonId, String competitionName, int currentRound) {
        super(fm);
        this.mContext = context;
        this.mCompetitionId = competitionId;
        this.mSeasonId = seasonId;
        this.mCompetitionName = competitionName;
        this.mCurrentRound = currentRound;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes;

        // Indices 0..3 match the cases in getItem. Any other index gets the app name as its title,
        // while getItem falls back to the news tab there.
        switch (position) {
            case 0:
                titleRes = R.string.tab_news;
                break;
            case 1:
                titleRes = R.string.tab_matches;
                break;
            case 2:
                titleRes = R.string.tab_stand;
                break;
            case 3:
                titleRes = R.string.tab_scorers;
                break;
            default:
                titleRes = R.string.app_name;
                break;
        }

        return mContext.getString(titleRes);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;

        // Standings get only the competition id and name, while matches and rankings also get the
        // season id. News is built for the soccer sport type.
        switch (position) {
            case 0:
                fragment = CompetitionNewsFragment.create(SportType.soccer, mCompetitionId, mCompetitionName);
                break;
            case 1:
                fragment = SoccerCompetitionMatchFragment.create(mCompetitionId, mSeasonId, mCompetitionName,mCurrentRound);
                break;
            case 2:
                fragment = SoccerStandingsFragment.create(mCompetitionId, mCompetitionName);
                break;
            case 3:
                fragment = SoccerCompetitionRankingsFragment.create(mCompetitionId, mSeasonId, mCompetitionName);
                break;
            default:
                fragment = CompetitionNewsFragment.create(SportType.soccer, mCompetitionId, mCompetitionName);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
