/*
 * Gson model of one period's score, keyed by index; because the scores are boxed, a missing score
 * key leaves them null rather than zero.
 */
package nl.jalrezo.data.db.nhl;

import com.google.gson.annotations.SerializedName;

public class NhlMatchPeriod {
    public int index;
    @SerializedName("score_away")
    public Integer scoreAway;
    @SerializedName("score_home")
    public Integer scoreHome;
}
