/*
 * Builds WHERE clauses for soccer_card queries and updates by chaining filter methods. Each method
 * adds a condition on a table-qualified column through the base class's addEquals, addNotEquals or
 * addLike, then returns this. The qualifier is the prefix plus the table name, or a name given to
 * setTableName. It is read as each filter is added, so setTableName must come before the filters
 * it should affect. query sends sel(), args() and a projection to the content resolver at the
 * chosen URI and wraps the result in a SoccerCardCursor that keeps this selection.
 */
package nl.jalrezo.data.db.model.soccercard;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.type.CardType;
import nl.jalrezo.data.type.TeamSide;
import nl.fenralix.datalayerlib.database.base.AbstractSelection;

public class SoccerCardSelection extends AbstractSelection<SoccerCardSelection> {

    /**
     * Goes before the table name in the qualifier; for example, "home_" gives
     * "home_soccer_card.minute".
     */
    private String prefix = "";

    private SoccerMatchSelection matchSelection;

    public SoccerCardSelection() {
    }

    public SoccerCardSelection(String prefix) {
        this.prefix = prefix;
    }

    /**
     * The base constructor receives the source selection; prefix and table name are copied here.
     * The URI is not copied, so the copy starts at CONTENT_URI.
     */
    public SoccerCardSelection(SoccerCardSelection selection) {
        super(selection);
        this.prefix = selection.prefix;
        this.tableName = selection.tableName;
        if (selection.matchSelection != null) {
            // The nested selection is copied through its own copy constructor, so the two
            // selections never share it.
            this.matchSelection = new SoccerMatchSelection(selection.matchSelection);
        }
    }

    private String tableName;

    public SoccerCardSelection setTableName(String tableName) {
        // The dot is appended here, so pass a bare name or alias. For example, "c" gives
        // "c.minute", and the prefix is then ignored.
        this.tableName = tableName + ".";
        return this;
    }

    private String getTableName() {
        // With no table name set and prefix "", this gives "soccer_card.".
        return tableName == null ? prefix + SoccerCardColumns.TABLE_NAME + "." : tableName;
    }

    private Uri uri = SoccerCardColumns.CONTENT_URI;

    /**
     * Sets the URI that query uses; the default is CONTENT_URI.
     */
    public SoccerCardSelection setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    @Override
    public Uri uri() {
        return uri;
    }

    public SoccerCardCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null cursor from the resolver gives null. Otherwise the returned wrapper stays open
        // until it is closed, for example through getAll with close set.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        return cursor == null ? null : new SoccerCardCursor(cursor, this);
    }

    public SoccerCardCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    public SoccerCardCursor query(ContentResolver contentResolver) {
        // Uses the full qualified projection and passes no sort order.
        return query(contentResolver, SoccerCardColumns.FULL_PROJECTION, null);
    }

    @Override
    public SoccerCardSelection _id(long... value) {
        // toObjectArray boxes the primitive values for the base add methods. _id filters on the
        // row key, and id filters on the separate id column.
        addEquals(getTableName() + SoccerCardColumns._ID, toObjectArray(value));
        return this;
    }

    
    public SoccerCardSelection id(long... value) {
        addEquals(getTableName() + SoccerCardColumns.ID, toObjectArray(value));
        return this;
    }

    public SoccerCardSelection idNot(long... value) {
        addNotEquals(getTableName() + SoccerCardColumns.ID, toObjectArray(value));
        return this;
    }


    
    public SoccerCardSelection playerId(long... value) {
        addEquals(getTableName() + SoccerCardColumns.PLAYER_ID, toObjectArray(value));
        return this;
    }

    public SoccerCardSelection playerIdNot(long... value) {
        addNotEquals(getTableName() + SoccerCardColumns.PLAYER_ID, toObjectArray(value));
        return this;
    }


    
    public SoccerCardSelection minute(int... value) {
        addEquals(getTableName() + SoccerCardColumns.MINUTE, toObjectArray(value));
        return this;
    }

    public SoccerCardSelection minuteNot(int... value) {
        addNotEquals(getTableName() + SoccerCardColumns.MINUTE, toObjectArray(value));
        return this;
    }


    
    /**
     * String values go straight to the base class without boxing.
     */
    public SoccerCardSelection formattedMinute(String... value) {
        addEquals(getTableName() + SoccerCardColumns.FORMATTED_MINUTE, value);
        return this;
    }

    public SoccerCardSelection formattedMinuteNot(String... value) {
        addNotEquals(getTableName() + SoccerCardColumns.FORMATTED_MINUTE, value);
        return this;
    }

    /**
     * The strings are passed as LIKE patterns to the base class.
     */
    public SoccerCardSelection formattedMinuteLike(String... value) {
        addLike(getTableName() + SoccerCardColumns.FORMATTED_MINUTE, value);
        return this;
    }


    
    public SoccerCardSelection cardType(CardType... value) {
        // Enums are compared by name(), the same text the content values store. For example, a
        // CardType constant matches rows holding its name.
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + SoccerCardColumns.CARD_TYPE, enumStrings);
        return this;
    }

    public SoccerCardSelection cardTypeNot(CardType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + SoccerCardColumns.CARD_TYPE, enumStrings);
        return this;
    }

    public SoccerCardSelection cardTypeLike(CardType... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + SoccerCardColumns.CARD_TYPE, enumStrings);
        return this;
    }


    
    /**
     * Same name() conversion as the cardType filters.
     */
    public SoccerCardSelection teamSide(TeamSide... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addEquals(getTableName() + SoccerCardColumns.TEAM_SIDE, enumStrings);
        return this;
    }

    public SoccerCardSelection teamSideNot(TeamSide... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addNotEquals(getTableName() + SoccerCardColumns.TEAM_SIDE, enumStrings);
        return this;
    }

    public SoccerCardSelection teamSideLike(TeamSide... value) {
        String[] enumStrings = new String[value.length];
        for (int i = 0; i < value.length; i++) {
            enumStrings[i] = value[i].name();
        }
        addLike(getTableName() + SoccerCardColumns.TEAM_SIDE, enumStrings);
        return this;
    }


    
    /**
     * Filters on match__id, which holds the match's local _id, not the match's id field.
     */
    public SoccerCardSelection match(long... value) {
        addEquals(getTableName() + SoccerCardColumns.MATCH__ID, toObjectArray(value));
        return this;
    }

    public SoccerCardSelection matchNot(long... value) {
        addNotEquals(getTableName() + SoccerCardColumns.MATCH__ID, toObjectArray(value));
        return this;
    }


}
