/*
 * The away side of a score entry: id, name, short name and score, with the strings empty and the
 * score 0 by default.
 */
package com.renrovo.data;

public class AwayTeam {
    public String Id = "";
    public String Name = "";
    public String AcronymName = "";
    public int Score;
}
