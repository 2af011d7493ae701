/*
 * Lists the sports, each with a title string resource and two loader ids. getTypeFromResId maps a
 * title resource back to its sport.
 */
package nl.jalrezo.data.type;

import nl.jalrezo.R;

public enum SportType {
    soccer(R.string.title_soccer, 201, 301),
    tennis(R.string.title_tennis, 202, 402),
    mlb(R.string.title_mlb, 0, 0),
    nfl(R.string.title_nfl, 0, 0),
    nhl(R.string.title_nhl, 0, 0),
    other(R.string.title_sports, 203, 0);

    private final int mTitleRes;
    /**
     * Both loader ids are 0 for mlb, nfl and nhl, and other has a news loader id but a competition
     * loader id of 0.
     */
    private final int mNewsLoaderId;
    private final int mCompetitionNewsLoaderId;

    private SportType(int titleRes, int newsLoaderId, int competitionNewsLoaderId) {
        this.mTitleRes = titleRes;
        this.mNewsLoaderId = newsLoaderId;
        this.mCompetitionNewsLoaderId = competitionNewsLoaderId;
    }

    public int getResId() {
        return this.mTitleRes;
    }

    public int getNewsLoaderId() {
        return this.mNewsLoaderId;
    }

    public int getCompetitionNewsLoaderId() {
        return this.mCompetitionNewsLoaderId;
    }

    /**
     * Any unlisted resource id, including title_sports itself, yields other, so
     * getTypeFromResId(x.getResId()) returns x for each of the six constants. The case labels need
     * the R.string values to be compile-time constants.
     */
    public static SportType getTypeFromResId(int type) {
        SportType sport;

        switch (type) {
            case R.string.title_soccer:
                sport = soccer;
                break;
            case R.string.title_tennis:
                sport = tennis;
                break;
            case R.string.title_nfl:
                sport = nfl;
                break;
            case R.string.title_mlb:
                sport = mlb;
                break;
            case R.string.title_nhl:
                sport = nhl;
                break;
            default:
                sport = other;
        }

        return sport;
    }
}
