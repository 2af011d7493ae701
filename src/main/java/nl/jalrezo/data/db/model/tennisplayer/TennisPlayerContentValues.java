/*
 * Builds the ContentValues for a tennis_player row, held in mContentValues inherited from
 * AbstractContentValues. The values are either copied from a TennisPlayer or set one column at a
 * time through the chainable put methods. TennisPlayer.addAllContentOperations uses the copying
 * constructors to fill its insert and update operations, while update applies the values directly
 * through a ContentResolver. Both copying paths write _id only when it is non-zero, so a new row
 * gets its id from the provider.
 */
package nl.jalrezo.data.db.model.tennisplayer;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.List;

import nl.fenralix.datalayerlib.database.base.AbstractContentValues;

public class TennisPlayerContentValues extends AbstractContentValues {

    public TennisPlayerContentValues() {
        super();
    }
        
    public TennisPlayerContentValues(TennisPlayer tennisPlayer) {
        setValues(tennisPlayer);
    }
    
    /**
     * A null list copies every column. Otherwise a column is copied only if its plain name, such
     * as "name" from TennisPlayerColumns, is in the list; table-qualified names like
     * "tennis_player.name" do not match. For the list [name, gender], the values hold just those
     * two keys, even for a player with every field set.
     */
    public TennisPlayerContentValues(TennisPlayer tennisPlayer, List<String> saveColumns){
    	if (saveColumns == null) {
	        setValues(tennisPlayer);
	        return;
        }
		// _id is written only when it is both non-zero and in the list. An update built by
		// TennisPlayer selects its row by _id anyway, so leaving _id out of the list does not
		// change which row is hit.
		if (tennisPlayer._id != 0 && saveColumns.contains(TennisPlayerColumns._ID)) mContentValues.put(TennisPlayerColumns._ID, tennisPlayer._id);
		if (saveColumns.contains(TennisPlayerColumns.ID)) mContentValues.put(TennisPlayerColumns.ID, tennisPlayer.id);
		if (saveColumns.contains(TennisPlayerColumns.NAME)) mContentValues.put(TennisPlayerColumns.NAME, tennisPlayer.name);
		if (saveColumns.contains(TennisPlayerColumns.FIRST_NAME)) mContentValues.put(TennisPlayerColumns.FIRST_NAME, tennisPlayer.firstName);
		if (saveColumns.contains(TennisPlayerColumns.LAST_NAME)) mContentValues.put(TennisPlayerColumns.LAST_NAME, tennisPlayer.lastName);
		if (saveColumns.contains(TennisPlayerColumns.NATIONALITY)) mContentValues.put(TennisPlayerColumns.NATIONALITY, tennisPlayer.nationality);
		if (saveColumns.contains(TennisPlayerColumns.MATCH_NAME)) mContentValues.put(TennisPlayerColumns.MATCH_NAME, tennisPlayer.matchName);
		if (saveColumns.contains(TennisPlayerColumns.FLAG)) mContentValues.put(TennisPlayerColumns.FLAG, tennisPlayer.flag);
		if (saveColumns.contains(TennisPlayerColumns.DATEOF_BIRTH)) mContentValues.put(TennisPlayerColumns.DATEOF_BIRTH, tennisPlayer.dateofBirth);
		if (saveColumns.contains(TennisPlayerColumns.COUNTRY_OF_BIRTH)) mContentValues.put(TennisPlayerColumns.COUNTRY_OF_BIRTH, tennisPlayer.countryOfBirth);
		if (saveColumns.contains(TennisPlayerColumns.GENDER)) mContentValues.put(TennisPlayerColumns.GENDER, tennisPlayer.gender);
    }
    
    private void setValues(TennisPlayer tennisPlayer) {
    	// Leaving _id out when it is 0 keeps that 0 out of the values sent for a new row.
    	if (tennisPlayer._id != 0) mContentValues.put(TennisPlayerColumns._ID, tennisPlayer._id);
		mContentValues.put(TennisPlayerColumns.ID, tennisPlayer.id);
		mContentValues.put(TennisPlayerColumns.NAME, tennisPlayer.name);
		mContentValues.put(TennisPlayerColumns.FIRST_NAME, tennisPlayer.firstName);
		mContentValues.put(TennisPlayerColumns.LAST_NAME, tennisPlayer.lastName);
		mContentValues.put(TennisPlayerColumns.NATIONALITY, tennisPlayer.nationality);
		mContentValues.put(TennisPlayerColumns.MATCH_NAME, tennisPlayer.matchName);
		mContentValues.put(TennisPlayerColumns.FLAG, tennisPlayer.flag);
		mContentValues.put(TennisPlayerColumns.DATEOF_BIRTH, tennisPlayer.dateofBirth);
		mContentValues.put(TennisPlayerColumns.COUNTRY_OF_BIRTH, tennisPlayer.countryOfBirth);
		mContentValues.put(TennisPlayerColumns.GENDER, tennisPlayer.gender);
    }
    
    public Uri uri() {
        return TennisPlayerColumns.CONTENT_URI;
    }
    
    /**
     * A null selection passes null for both the clause and its arguments, which applies the values
     * to every row the provider matches for the URI. Returns the count reported by the resolver.
     */
    public int update(ContentResolver contentResolver, TennisPlayerSelection where) {
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where != null ? where.args() : null);
    }

    /**
     * Each put method stores one column and returns this, so calls can be chained before values()
     * or update.
     */
    public TennisPlayerContentValues putId(long value){
	    mContentValues.put(TennisPlayerColumns.ID, value);
	    return this;
	}

    /**
     * The Null variants store an explicit null for the column, so NULL is written instead of the
     * column being left out.
     */
    public TennisPlayerContentValues putIdNull(){
        mContentValues.putNull(TennisPlayerColumns.ID);
        return this;
    }

    public TennisPlayerContentValues putName(String value){
	    mContentValues.put(TennisPlayerColumns.NAME, value);
	    return this;
	}

    public TennisPlayerContentValues putNameNull(){
        mContentValues.putNull(TennisPlayerColumns.NAME);
        return this;
    }

    public TennisPlayerContentValues putFirstName(String value){
	    mContentValues.put(TennisPlayerColumns.FIRST_NAME, value);
	    return this;
	}

    public TennisPlayerContentValues putFirstNameNull(){
        mContentValues.putNull(TennisPlayerColumns.FIRST_NAME);
        return this;
    }

    public TennisPlayerContentValues putLastName(String value){
	    mContentValues.put(TennisPlayerColumns.LAST_NAME, value);
	    return this;
	}

    public TennisPlayerContentValues putLastNameNull(){
        mContentValues.putNull(TennisPlayerColumns.LAST_NAME);
        return this;
    }

    public TennisPlayerContentValues putNationality(String value){
	    mContentValues.put(TennisPlayerColumns.NATIONALITY, value);
	    return this;
	}

    public TennisPlayerContentValues putNationalityNull(){
        mContentValues.putNull(TennisPlayerColumns.NATIONALITY);
        return this;
    }

    public TennisPlayerContentValues putMatchName(String value){
	    mContentValues.put(TennisPlayerColumns.MATCH_NAME, value);
	    return this;
	}

    public TennisPlayerContentValues putMatchNameNull(){
        mContentValues.putNull(TennisPlayerColumns.MATCH_NAME);
        return this;
    }

    public TennisPlayerContentValues putFlag(String value){
	    mContentValues.put(TennisPlayerColumns.FLAG, value);
	    return this;
	}

    public TennisPlayerContentValues putFlagNull(){
        mContentValues.putNull(TennisPlayerColumns.FLAG);
        return this;
    }

    /**
     * Date of birth is stored as a long, matching the long that TennisPlayerCursor reads back.
     */
    public TennisPlayerContentValues putDateofBirth(long value){
	    mContentValues.put(TennisPlayerColumns.DATEOF_BIRTH, value);
	    return this;
	}

    public TennisPlayerContentValues putDateofBirthNull(){
        mContentValues.putNull(TennisPlayerColumns.DATEOF_BIRTH);
        return this;
    }

    public TennisPlayerContentValues putCountryOfBirth(String value){
	    mContentValues.put(TennisPlayerColumns.COUNTRY_OF_BIRTH, value);
	    return this;
	}

    public TennisPlayerContentValues putCountryOfBirthNull(){
        mContentValues.putNull(TennisPlayerColumns.COUNTRY_OF_BIRTH);
        return this;
    }

    public TennisPlayerContentValues putGender(String value){
	    mContentValues.put(TennisPlayerColumns.GENDER, value);
	    return this;
	}

    public TennisPlayerContentValues putGenderNull(){
        mContentValues.putNull(TennisPlayerColumns.GENDER);
        return this;
    }
}
