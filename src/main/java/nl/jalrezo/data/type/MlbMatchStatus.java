/*
 * Lists MLB match states, and Gson reads and writes played as "Played".
 */
package nl.jalrezo.data.type;

import com.google.gson.annotations.SerializedName;

public enum MlbMatchStatus {
    @SerializedName("Played")
    played,
    live,
    upcoming
}
