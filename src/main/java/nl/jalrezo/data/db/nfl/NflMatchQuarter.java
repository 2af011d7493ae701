/*
 * Scores for one match quarter; Gson maps score_away and score_home, and either may be null.
 */
package nl.jalrezo.data.db.nfl;

import com.google.gson.annotations.SerializedName;

public class NflMatchQuarter {
    public int index;

    @SerializedName("score_away")
    public Integer scoreAway;

    @SerializedName("score_home")
    public Integer scoreHome;
}
