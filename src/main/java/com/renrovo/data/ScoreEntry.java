package com.renrovo.data;

/**
 * A score push item (JSON). Empty and Invalid are sentinels that equal only their own kind.
 */
public class ScoreEntry {
    public String Id = "";
    public HomeTeam HomeTeam = new HomeTeam();
    public AwayTeam AwayTeam = new AwayTeam();

    public static final ScoreEntry Empty = new ScoreEntry() {
        @Override public boolean equals(Object obj) { return obj == this; }
    };
    public static final ScoreEntry Invalid = new ScoreEntry() {
        @Override public boolean equals(Object obj) { return obj == this; }
    };
}
