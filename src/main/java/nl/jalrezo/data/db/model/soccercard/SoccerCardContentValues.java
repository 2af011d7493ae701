/*
 * Builds the column-to-value map for inserting or updating soccer_card rows through a content
 * resolver. It sits on a base class that owns mContentValues and supplies values(). The map can be
 * filled from a whole SoccerCard, from chosen columns of one, or step by step through put methods
 * that each return this for chaining. Enums are stored by name(), and the linked match by its
 * local _id into match__id. update sends the map to the table URI, with an optional
 * SoccerCardSelection as the row filter.
 */
package nl.jalrezo.data.db.model.soccercard;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.type.CardType;
import nl.jalrezo.data.type.TeamSide;
import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class SoccerCardContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        // The table URI that update writes to.
        return SoccerCardColumns.CONTENT_URI;
    }

    public SoccerCardContentValues() {
    }

    public SoccerCardContentValues(final SoccerCard item) {
        setValues(item);
    }

    /**
     * A null column list means every field, as in setValues. Otherwise only listed names are
     * written, matched exactly against unqualified names. For example,
     * getColumnsExcluding(SoccerCardColumns.MINUTE) writes everything but minute.
     */
    public SoccerCardContentValues(final SoccerCard item, final List<String> columns) {
        if (columns == null) {
            setValues(item);
        } else {
            // A zero _id marks an unsaved card, so the key is left out of the map rather than
            // written as 0.
            if (item._id != 0 && columns.contains(SoccerCardColumns._ID)) {
                mContentValues.put(SoccerCardColumns._ID, item._id);
            }

            if (columns.contains(SoccerCardColumns.ID)) {
                mContentValues.put(SoccerCardColumns.ID, item.id);
            }

            if (columns.contains(SoccerCardColumns.PLAYER_ID)) {
                mContentValues.put(SoccerCardColumns.PLAYER_ID, item.playerId);
            }

            if (columns.contains(SoccerCardColumns.MINUTE)) {
                mContentValues.put(SoccerCardColumns.MINUTE, item.minute);
            }

            if (columns.contains(SoccerCardColumns.FORMATTED_MINUTE)) {
                mContentValues.put(SoccerCardColumns.FORMATTED_MINUTE, item.formattedMinute);
            }

            // A null enum is written as an explicit NULL, so an update clears the column instead
            // of keeping the old value.
            if (columns.contains(SoccerCardColumns.CARD_TYPE)) {
                if (item.cardType != null) {
                    mContentValues.put(SoccerCardColumns.CARD_TYPE, item.cardType.name());
                } else {
                    mContentValues.putNull(SoccerCardColumns.CARD_TYPE);
                }
            }

            if (columns.contains(SoccerCardColumns.TEAM_SIDE)) {
                if (item.teamSide != null) {
                    mContentValues.put(SoccerCardColumns.TEAM_SIDE, item.teamSide.name());
                } else {
                    mContentValues.putNull(SoccerCardColumns.TEAM_SIDE);
                }
            }

            if (columns.contains(SoccerCardColumns.MATCH__ID)) {
                // A match that is null or has no saved row (_id 0) clears match__id instead of
                // storing 0.
                if (item.match != null && item.match._id != 0) {
                    mContentValues.put(SoccerCardColumns.MATCH__ID, item.match._id);
                } else {
                    mContentValues.putNull(SoccerCardColumns.MATCH__ID);
                }
            }
        }
    }

    /**
     * Writes the same mapping as the column-filtered constructor with every column selected; id,
     * playerId, minute and formattedMinute are copied as they are.
     */
    private void setValues(final SoccerCard item) {
        if (item._id != 0) {
            mContentValues.put(SoccerCardColumns._ID, item._id);
        }

        mContentValues.put(SoccerCardColumns.ID, item.id);

        mContentValues.put(SoccerCardColumns.PLAYER_ID, item.playerId);

        mContentValues.put(SoccerCardColumns.MINUTE, item.minute);

        mContentValues.put(SoccerCardColumns.FORMATTED_MINUTE, item.formattedMinute);

        if (item.cardType != null) {
            mContentValues.put(SoccerCardColumns.CARD_TYPE, item.cardType.name());
        } else {
            mContentValues.putNull(SoccerCardColumns.CARD_TYPE);
        }

        if (item.teamSide != null) {
            mContentValues.put(SoccerCardColumns.TEAM_SIDE, item.teamSide.name());
        } else {
            mContentValues.putNull(SoccerCardColumns.TEAM_SIDE);
        }

        if (item.match != null && item.match._id != 0) {
            mContentValues.put(SoccerCardColumns.MATCH__ID, item.match._id);
        } else {
            mContentValues.putNull(SoccerCardColumns.MATCH__ID);
        }
    }

    /**
     * A null selection passes null for both the WHERE text and its arguments, leaving the row
     * filter empty. Returns the number of rows the resolver reports as updated.
     */
    public int update(ContentResolver contentResolver, SoccerCardSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    
    /**
     * Sets the id column, not the _id row key.
     */
    public SoccerCardContentValues putId(long value) {
        mContentValues.put(SoccerCardColumns.ID, value);
        return this;
    }

    
    public SoccerCardContentValues putIdNull() {
        mContentValues.putNull(SoccerCardColumns.ID);
        return this;
    }

    
    public SoccerCardContentValues putPlayerId(long value) {
        mContentValues.put(SoccerCardColumns.PLAYER_ID, value);
        return this;
    }

    
    public SoccerCardContentValues putPlayerIdNull() {
        mContentValues.putNull(SoccerCardColumns.PLAYER_ID);
        return this;
    }

    
    public SoccerCardContentValues putMinute(int value) {
        mContentValues.put(SoccerCardColumns.MINUTE, value);
        return this;
    }

    
    public SoccerCardContentValues putMinuteNull() {
        mContentValues.putNull(SoccerCardColumns.MINUTE);
        return this;
    }

    
    public SoccerCardContentValues putFormattedMinute(String value) {
        mContentValues.put(SoccerCardColumns.FORMATTED_MINUTE, value);
        return this;
    }

    
    public SoccerCardContentValues putFormattedMinuteNull() {
        mContentValues.putNull(SoccerCardColumns.FORMATTED_MINUTE);
        return this;
    }

    
    /**
     * Stores the enum by name(), matching the text that the selection filters compare against;
     * null behaves like putCardTypeNull.
     */
    public SoccerCardContentValues putCardType(CardType value) {
        if (value == null) {
            mContentValues.putNull(SoccerCardColumns.CARD_TYPE);
        } else {
            mContentValues.put(SoccerCardColumns.CARD_TYPE, value.name());
        }
        return this;
    }

    
    public SoccerCardContentValues putCardTypeNull() {
        mContentValues.putNull(SoccerCardColumns.CARD_TYPE);
        return this;
    }

    
    /**
     * Same name()-or-NULL rule as putCardType.
     */
    public SoccerCardContentValues putTeamSide(TeamSide value) {
        if (value == null) {
            mContentValues.putNull(SoccerCardColumns.TEAM_SIDE);
        } else {
            mContentValues.put(SoccerCardColumns.TEAM_SIDE, value.name());
        }
        return this;
    }

    
    public SoccerCardContentValues putTeamSideNull() {
        mContentValues.putNull(SoccerCardColumns.TEAM_SIDE);
        return this;
    }

    
    /**
     * Stores the match's local _id; unlike the item-based path, it writes the value even when it
     * is 0.
     */
    public SoccerCardContentValues putMatch(SoccerMatch value) {
        mContentValues.put(SoccerCardColumns.MATCH__ID, value._id);
        return this;
    }

    
    /**
     * Clears the link to any match.
     */
    public SoccerCardContentValues putMatchNull() {
        mContentValues.putNull(SoccerCardColumns.MATCH__ID);
        return this;
    }

}
