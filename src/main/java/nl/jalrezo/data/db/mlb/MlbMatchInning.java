/*
 * Score of one numbered inning, where either side's score may be null.
 */
package nl.jalrezo.data.db.mlb;

import com.google.gson.annotations.SerializedName;

public class MlbMatchInning {
	@SerializedName("away_score")
	public Integer awayScore;
	@SerializedName("home_score")
	public Integer homeScore;
	public int number;
}
