/*
 * Supplies the two tabs of a tennis competition screen, news and matches, from the competition id
 * and name captured at construction. Titles and fragments switch on the same indices, 0 and 1, and
 * getCount fixes the number of tabs at two.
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
import nl.jalrezo.fragment.sports.tennis.TennisCompetitionMatchFragment;

public class TennisCompetitionPagerAdapter extends FragmentStatePagerAdapter {
    private Context mContext;
    /**
     * The ids and name are final, so a different competition needs a new adapter.
     */
    private final long mCompetitionId;
    private final long mSeasonId;
    private final String mCompetitionName;

    public TennisCompetitionPagerAdapter(Context context, FragmentManager fm, long competitionId, long seasonId, String competitionName) {
        super(fm);
        this.mContext = context;
        this.mCompetitionId = competitionId;
        this.mSeasonId = seasonId;
        this.mCompetitionName = competitionName;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int titleRes;

        // Any index other than 0 or 1 gets the app name as its title, while getItem falls back to
        // the news tab for it.
        switch (position) {
            case 0:
                titleRes = R.string.tab_news;
                break;
            case 1:
                titleRes = R.string.tab_matches;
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

        switch (position) {
            case 0:
                // News is built with the tennis sport type. The matches fragment receives the
                // competition id and name.
                fragment = CompetitionNewsFragment.create(SportType.tennis, mCompetitionId, mCompetitionName);
                break;
            case 1:
                fragment = TennisCompetitionMatchFragment.create(mCompetitionId, mCompetitionName);
                break;
            default:
                fragment = CompetitionNewsFragment.create(SportType.tennis, mCompetitionId, mCompetitionName);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
