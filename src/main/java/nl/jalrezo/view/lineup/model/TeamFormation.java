/*
 * Turns a soccer lineup into a grid of formation rows for display, placing each player by grid
 * index into one of seven rows and up to five columns (0 to 4). The constructor first indexes the
 * lineup's players by grid index. It then picks a layout from the formation string and asks
 * parseRow for each row. parseRow reads the player map and the home flag, so both must be set
 * before any row is built. For the home side the players within each row are mirrored, and then
 * the rows themselves are flipped top to bottom.
 */
package nl.jalrezo.view.lineup.model;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import java.util.List;

import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;

public class TeamFormation {

    // Index of the different rows
    private static final int INDEX_ATTACKER_FRONT = 0;
    private static final int INDEX_ATTACKER_BACK = 1;
    private static final int INDEX_ATTACKER_MIDFIELD = 2;
    private static final int INDEX_DEFENDER_MIDFIELD = 3;
    private static final int INDEX_DEFENDER_FRONT = 4;
    private static final int INDEX_DEFENDER_BACK = 5;
    /**
     * Besides naming the keeper row, this value is the base of the home-side flip, which maps row
     * key k to INDEX_KEEPER - k. All row keys must therefore stay within 0 to INDEX_KEEPER.
     */
    private static final int INDEX_KEEPER = 6;
    private static final String TAG = "TeamFormation";
    private final boolean mIsHome;
    /**
     * Keyed by row index, holding only the rows the chosen layout filled, so keys can have gaps.
     * For the home side the constructor replaces this array with a re-keyed copy.
     */
    private SparseArray<FormationRow> mFormationRows = new SparseArray<>();
    /**
     * Keyed by lineup grid index (1 is the keeper). A later position with the same grid index
     * replaces the earlier one.
     */
    private SparseArray<SoccerPlayer> players = new SparseArray<>();

    /**
     * The lineup, its players list and its formation string are dereferenced directly, so none may
     * be null. A formation string that matches no branch yields at most the keeper row.
     */
    public TeamFormation(SoccerLineup lineup, boolean isHome) {
        mIsHome = isHome;
        List<SoccerLineupPositions> items = lineup.players;
        String formation = lineup.formation;
        // Must run before any parseRow call, because parseRow looks players up in this map.
        for (SoccerLineupPositions lineupPos : items) {
            players.put(lineupPos.gridIndex, lineupPos.player);
        }
        // Tested before the generic "4" prefix. "41212" also starts with "4", and otherwise it
        // would fall into that branch, match no named case and get only the shared back row.
        if (formation.equals("41212")) {
            // Away side: columns 0 to 3 get grid indices 2, 5, 6 and 3. The home side gets 3, 6, 5
            // and 2.
            SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3}, new int[]{2, 5, 6, 3});
            mFormationRows.put(INDEX_DEFENDER_BACK, new FormationRow(true, row));
            row = parseRow(new int[]{2}, new int[]{4});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
            row = parseRow(new int[]{1, 3}, new int[]{7, 11});
            mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{8});
            mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{1, 2}, new int[]{9, 10});
            mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
        } else if (formation.startsWith("4")) {
            if (formation.equals("442")) {
                // Example: away puts grid 7, 4, 8 and 11 in columns 0 to 3. Home reverses the
                // player order, giving 11, 8, 4 and 7.
                SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3}, new int[]{7, 4, 8, 11});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(true, row));
                row = parseRow(new int[]{1, 2}, new int[]{10, 9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
            } else if (formation.equals("433")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{7, 4, 8});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(false, row));
                row = parseRow(new int[]{1, 2, 3}, new int[]{10, 9, 11});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("451")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{4, 10, 8});
                mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
                row = parseRow(new int[]{0, 4}, new int[]{7, 11});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(false, row));
                row = parseRow(new int[]{2}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("4411")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3}, new int[]{7, 4, 8, 11});
                mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(true, row));
                row = parseRow(new int[]{2}, new int[]{10});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
                row = parseRow(new int[]{2}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("4141")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{2}, new int[]{4});
                mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
                row = parseRow(new int[]{0, 1, 2, 3}, new int[]{7, 8, 10, 11});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(true, row));
                row = parseRow(new int[]{2}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("4231")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2}, new int[]{8, 4});
                mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(true, row));
                row = parseRow(new int[]{1, 2, 3}, new int[]{7, 10, 11});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
                row = parseRow(new int[]{2}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("4321")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{7, 4, 8});
                mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
                row = parseRow(new int[]{1, 2}, new int[]{11, 10});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(true, row));
                row = parseRow(new int[]{2}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("4222")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2}, new int[]{4, 8});
                mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(true, row));
                row = parseRow(new int[]{1, 2}, new int[]{7, 11});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(true, row));
                row = parseRow(new int[]{1, 2}, new int[]{10, 9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
            } else if (formation.equals("4132")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{2}, new int[]{4});
                mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
                row = parseRow(new int[]{0, 2, 4}, new int[]{7, 8, 11});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
                row = parseRow(new int[]{1, 2}, new int[]{9, 10});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
            } else if (formation.equals("4240")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2}, new int[]{4, 8});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(true, row));
                row = parseRow(new int[]{0, 1, 2, 3}, new int[]{7, 9, 10, 11});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
            } else if (formation.equals("4312")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{7, 4, 11});
                mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
                row = parseRow(new int[]{2}, new int[]{8});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
                row = parseRow(new int[]{1, 2}, new int[]{9, 10});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
            }
            // Same grid indices and columns as the 41212 back row. Only the row key chosen below
            // differs between formations.
            SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3}, new int[]{2, 5, 6, 3});
            // 4411 puts the back four in DEFENDER_BACK, and so do 4141 and 4321, whose own rows
            // fill DEFENDER_FRONT. An unlisted "4..." formation still gets this row and the
            // keeper, but nothing in between.
            mFormationRows.put((formation.equals("4411") || formation.equals("4141") || formation.equals("4321")) ? INDEX_DEFENDER_BACK : INDEX_DEFENDER_FRONT, new FormationRow(true, row));
        } else if (formation.startsWith("5")) {
            // Each named case adds midfield and front rows. The five-man back line below is added
            // for every string starting with "5", listed or not.
            if (formation.equals("532")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{11, 8, 7});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(false, row));
                row = parseRow(new int[]{1, 2}, new int[]{9, 10});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
            } else if (formation.equals("541")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3}, new int[]{11, 10, 8, 7});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(true, row));
                row = parseRow(new int[]{2}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            }
            // Five defenders across all columns 0 to 4, holding grid 3, 4, 5, 6 and 2 when away.
            SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3, 4}, new int[]{3, 4, 5, 6, 2});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
        } else if (formation.equals("352")) {
            // Checked before the generic "3" prefix. "352" starts with "35" and would otherwise
            // get that branch's five-man midfield and three-man back row instead of this layout.
            SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{6, 5, 4});
            mFormationRows.put(INDEX_DEFENDER_BACK, new FormationRow(false, row));
            row = parseRow(new int[]{1, 2, 3}, new int[]{7, 11, 8});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
            row = parseRow(new int[]{0, 4}, new int[]{2, 3});
            mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{1, 2}, new int[]{10, 9});
            mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(true, row));
        } else if (formation.equals("31312")) {
            SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{6, 5, 4});
            mFormationRows.put(INDEX_DEFENDER_BACK, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{7});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
            row = parseRow(new int[]{1, 2, 3}, new int[]{2, 8, 3});
            mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{9});
            mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
            row = parseRow(new int[]{1, 2}, new int[]{10, 11});
            mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
        } else if (formation.equals("3142")) {
            SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{6, 5, 4});
            mFormationRows.put(INDEX_DEFENDER_BACK, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{8});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
            row = parseRow(new int[]{0, 4}, new int[]{2, 3});
            mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{7});
            mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
            row = parseRow(new int[]{0, 2, 4}, new int[]{10, 9, 11});
            mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
        } else if (formation.equals("343d")) {
            // Must come before the generic "3" branch. "343d" starts with "34" and would otherwise
            // match the four-man midfield layout there.
            SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{6, 5, 4});
            mFormationRows.put(INDEX_DEFENDER_BACK, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{8});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
            row = parseRow(new int[]{0, 3}, new int[]{2, 3});
            mFormationRows.put(INDEX_DEFENDER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{2}, new int[]{7});
            mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(false, row));
            row = parseRow(new int[]{1, 2, 3}, new int[]{10, 9, 11});
            mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
        } else if (formation.startsWith("3")) {
            // Reached only by "3..." strings not caught above. Named cases add the rows nearest
            // the front. Prefix checks then add a midfield row, and the back three is always added
            // last.
            if (formation.equals("343")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{11, 9, 10});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
            } else if (formation.equals("3511")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{3}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
                row = parseRow(new int[]{3}, new int[]{10});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
            } else if (formation.equals("3421")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{3}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(false, row));
                row = parseRow(new int[]{1, 2}, new int[]{11, 10});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(true, row));
            } else if (formation.equals("3412")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2}, new int[]{11, 10});
                mFormationRows.put(INDEX_ATTACKER_FRONT, new FormationRow(true, row));
                row = parseRow(new int[]{3}, new int[]{9});
                mFormationRows.put(INDEX_ATTACKER_BACK, new FormationRow(false, row));
            }
            // Matches 343, 3421 and 3412, and also any other unlisted "34..." string. 343 uses no
            // attacker-back row, and its midfield goes one row further forward than in the others.
            if (formation.startsWith("34")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3}, new int[]{3, 8, 7, 2});
                mFormationRows.put((formation.equals("343")) ? INDEX_ATTACKER_MIDFIELD : INDEX_DEFENDER_MIDFIELD, new FormationRow(true, row));
            } else if (formation.startsWith("35")) {
                SparseArray<SoccerPlayer> row = parseRow(new int[]{0, 1, 2, 3, 4}, new int[]{3, 8, 11, 7, 2});
                mFormationRows.put(INDEX_ATTACKER_MIDFIELD, new FormationRow(false, row));
            }
            // Grid 4, 5 and 6 in columns 1 to 3 when away. The explicit three-back layouts above
            // instead use row DEFENDER_BACK with 6, 5 and 4.
            SparseArray<SoccerPlayer> row = parseRow(new int[]{1, 2, 3}, new int[]{4, 5, 6});
            mFormationRows.put(INDEX_DEFENDER_FRONT, new FormationRow(false, row));
        }
        // With an empty list the rows above are still built, but every cell holds null because
        // each lookup misses. The keeper row is then skipped. The keeper is grid 1 in the middle
        // column, 2.
        if (items.size() > 0) {
            SparseArray<SoccerPlayer> row = parseRow(new int[]{2}, new int[]{1});
            mFormationRows.put((INDEX_KEEPER), new FormationRow(false, row));
        }

        // For the home side the rows are flipped top to bottom with key INDEX_KEEPER - key, so the
        // keeper (6) ends up at 0 and the front attackers (0) at 6. Together with the column
        // mirroring in parseRow, this turns the whole team around.
        if (isHome && mFormationRows != null) {
            // Example for away 442 keys 0, 2, 4 and 6. At home they become 6, 4, 2 and 0. The
            // order of the two middle rows is reversed as well.
            SparseArray<FormationRow> rowsReversed = new SparseArray<>();
            for (int columnIterator = 0; columnIterator < mFormationRows.size(); columnIterator++) {
                int rowPos = mFormationRows.keyAt(columnIterator);
                rowsReversed.put(INDEX_KEEPER - rowPos, mFormationRows.get(rowPos));
            }
            mFormationRows = rowsReversed;
        }
    }

    /**
     * A non-static inner class, so code outside TeamFormation needs an enclosing instance to
     * create one. Every row flagged special here holds two or four players in adjacent columns (1
     * to 2, or 0 to 3).
     */
    public class FormationRow {
        private boolean special = false;
        private SparseArray<SoccerPlayer> mPlayers = new SparseArray<>();

        public FormationRow(boolean special, SparseArray<SoccerPlayer> players) {
            this.special = special;
            mPlayers = players;
        }

        public boolean isSpecial() {
            return special;
        }

        /**
         * Keyed by column, 0 to 4. A cell holds null when its grid index was not in the lineup.
         * This is the same array parseRow built.
         */
        public SparseArray<SoccerPlayer> getPlayers() {
            return mPlayers;
        }
    }

    /**
     * Counts distinct grid indices, not lineup entries. Duplicate grid indices count once.
     */
    public int getPlayersCount() {
        return players == null ? 0 : players.size();
    }

    @NonNull
    private SparseArray<SoccerPlayer> parseRow(int[] positions, int[] playerPos) {
        SparseArray<SoccerPlayer> row = new SparseArray<>();
        if (mIsHome) {
            for (int i = 0; i < positions.length; i++) {
                row.put(positions[i], players.get(playerPos[(playerPos.length - 1 - i)]));
            }
        } else {
            for (int i = 0; i < positions.length; i++) {
                row.put(positions[i], players.get(playerPos[i]));
            }
        }
        return row;
    }

    public boolean isHome() {
        return mIsHome;
    }

    /**
     * Returns the internal array, so changes made by the caller affect this object. For the home
     * side the keys are the flipped ones.
     */
    public SparseArray<FormationRow> getFormationRows() {
        return mFormationRows;
    }

    /**
     * True when 11 distinct grid indices were seen. Which indices they are is not checked, so a
     * lineup missing a position the layout uses can still count as complete.
     */
    public boolean isFormationComplete() {
        return players.size() == 11;
    }

}
