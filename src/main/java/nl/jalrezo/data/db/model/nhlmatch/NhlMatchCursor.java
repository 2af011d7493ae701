/*
 * Reads NHL match rows from a wrapped Android Cursor and turns them into NhlMatch objects. Every
 * column is looked up by name as prefix plus a fixed column name, so the same reader works on
 * plain and on prefixed result sets. The single-value getters read one column of the row the
 * cursor currently sits on. The get and getAll overloads move the cursor themselves, build objects
 * through fromCursor and, when the referenced depth is above zero, fill in the league by looking
 * it up through the ContentResolver. JSON text stored in the periods and stream_rights columns is
 * parsed with the shared GsonHelper instance.
 */
package nl.jalrezo.data.db.model.nhlmatch;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.nhlleaguematches.NhlLeagueMatches;
import nl.jalrezo.data.db.nhl.NhlMatchPeriod;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

public class NhlMatchCursor extends AbstractCursor<NhlMatch> {
	
	/**
	 * Prepended to every column name this class looks up; with prefix "m_" the home team name is
	 * read from column "m_team_home_name". It stays empty unless the constructor that takes a
	 * prefix is used.
	 */
	private String prefix = "";
	public NhlMatchCursor(Cursor cursor) {
		super(cursor);
	}

	public NhlMatchCursor(Cursor cursor, String prefix) {
		super(cursor);
		this.prefix = prefix;
	}

	private NhlMatchSelection selection;
	
	public NhlMatchCursor(Cursor cursor, NhlMatchSelection selection) {
		super(cursor);
		this.selection = selection;
	}
	
	/**
	 * Reads the league__id column, the same value that fromCursor stores in leagueDbId and that
	 * get and getAll use to fetch the league.
	 */
	public long getLeagueDbId ()
	{
		return getLongOrNull(prefix + "league__id");
	}

	/**
	 * Match id
	 */
	public long getIdVal() {
		String columnName = prefix + "id";
        // Like every single-column getter here, this reads from the row the wrapped cursor is
        // currently on, so callers must position the cursor first.
        Long res = getLongOrNull(columnName);
        return res;
    }
	/**
	 * Home team logo
	 */
	public String getTeamHomeLogoVal() {
		String columnName = prefix + "team_home_logo";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Home team name
	 */
	public String getTeamHomeNameVal() {
		String columnName = prefix + "team_home_name";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Away Team Logo
	 */
	public String getTeamAwayLogoVal() {
		String columnName = prefix + "team_away_logo";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Away Team Name
	 */
	public String getTeamAwayNameVal() {
		String columnName = prefix + "team_away_name";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Match date timestamp
	 */
	public long getDateVal() {
		String columnName = prefix + "date";
        Long res = getLongOrNull(columnName);
        return res;
    }
	/**
	 * Name of the league this match belongs to
	 */
	public String getLeagueNameVal() {
		String columnName = prefix + "league_name";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Total score, home team
	 */
	public int getTotal_homeVal() {
		String columnName = prefix + "total_home";
        Integer res = getIntOrNull(columnName);
        return res;
    }
	/**
	 * Total score, away team
	 */
	public int getTotal_awayVal() {
		String columnName = prefix + "total_away";
        Integer res = getIntOrNull(columnName);
        return res;
    }
	/**
	 * Sub match score (per period)
	 */
	public List getPeriodsVal() {
		String columnName = prefix + "periods";
        String res = getStringOrNull(columnName);
        // An empty string is treated like a missing value and gives null instead of being handed
        // to Gson.
        if(res != null && res.length() > 0)
        	return GsonHelper.getInstance().fromJson(res, List.class);
        else
        	return null;
    }
	/**
	 * Defines if this match was marked as favourite
	 */
	public boolean getIsFavouriteVal() {
		String columnName = prefix + "is_favourite";
        Boolean res = getBooleanOrNull(columnName);
        return res;
    }
	/**
	 * Stream capture
	 */
	public String getStreamCaptureVal() {
		String columnName = prefix + "stream_capture";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Timestamp when stream becomes available
	 */
	public long getStreamStartVal() {
		String columnName = prefix + "stream_start";
        Long res = getLongOrNull(columnName);
        return res;
    }
	/**
	 * Timestamp when stream becomes no longer available
	 */
	public long getStreamEndVal() {
		String columnName = prefix + "stream_end";
        Long res = getLongOrNull(columnName);
        return res;
    }
	/**
	 * Stream rights
	 */
	public String[] getStreamRightsVal() {
		String columnName = prefix + "stream_rights";
        String res = getStringOrNull(columnName);
        // Same rule as for periods: null or empty text gives null, and any other text is parsed as
        // a JSON array into a String array.
        if(res != null && res.length() > 0)
        	return GsonHelper.getInstance().fromJson(res, String[].class);
        else
        	return null;
    }
	/**
	 * Diva video id
	 */
	public String getDivaVideoIdVal() {
		String columnName = prefix + "diva_video_id";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Diva video id enhanced
	 */
	public String getDivaVideoIdEnhancedVal() {
		String columnName = prefix + "diva_video_id_enhanced";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Diva default
	 */
	public String getDivaDefaultVal() {
		String columnName = prefix + "diva_default";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Diva enhanced
	 */
	public String getDivaEnhancedVal() {
		String columnName = prefix + "diva_enhanced";
        String res = getStringOrNull(columnName);
        return res;
    }
	/**
	 * Whether the stream is available
	 */
	public boolean getStreamAvailableVal() {
		String columnName = prefix + "stream_available";
        Boolean res = getBooleanOrNull(columnName);
        return res;
    }
	public NhlMatch get() {
		// Uses the current cursor position, no resolver and depth 0, so the league reference is
		// never loaded and the cursor stays open.
		return get(null, this.getPosition(), false, 0);
	}
	
	public NhlMatch get(ContentResolver contentResolver, int position) {
		// Defaults to a referenced depth of 1, so the league is looked up one level deep and the
		// cursor is left open.
		return get(contentResolver, position, 1);
	}
	
	public NhlMatch get(ContentResolver contentResolver, int position, int referencedDepth) {
		return get(contentResolver, position, false, referencedDepth);
	}
	
	/**
	 * Moves to the given position, builds the match, then optionally resolves its league. The
	 * league is fetched only when depth is above zero and the row gave a non-null match with
	 * leagueDbId above 0. The lookup gets depth minus one, so depth 2 passes 1 on to the league. A
	 * position outside the result set returns null.
	 */
	public NhlMatch get(ContentResolver contentResolver, int position, boolean closeCursor, int referencedDepth) {
		NhlMatch result = null;
		Cursor wrappedCursor = this.getWrappedCursor();
		if(wrappedCursor.moveToPosition(position)) {
			result = fromCursor();
			if(referencedDepth > 0) {
				if(result != null && result.leagueDbId > 0 )
					result.league = NhlLeagueMatches.getByDbId(contentResolver, result.leagueDbId, referencedDepth - 1);
			}
		}
		
		// Closing happens even when moveToPosition failed, so a caller passing true must not read
		// from this cursor afterwards.
		if(closeCursor) {
			wrappedCursor.close();
		}
		
		return result;
	}
	
	public ArrayList<NhlMatch> getAll() {
		return getAll(null, false, 0);
	}
	
	public ArrayList<NhlMatch> getAll(ContentResolver contentResolver, boolean closeCursor) {
		return getAll(contentResolver, closeCursor, 1);
	}

	public ArrayList<NhlMatch> getAll(ContentResolver contentResolver, boolean closeCursor, int referencedDepth) {
		Cursor wrappedCursor = this.getWrappedCursor();
		// The list is pre-sized to the row count; an empty result skips the loop because
		// moveToFirst returns false, and an empty list is returned.
		ArrayList<NhlMatch> result = new ArrayList<NhlMatch>(wrappedCursor.getCount());
		if(wrappedCursor.moveToFirst()) {
			do {
				NhlMatch item = fromCursor();
				// Same league resolution rule as in get, applied to each row with depth minus one.
				if(referencedDepth > 0) {
					if(item != null && item.leagueDbId > 0 )
						item.league = NhlLeagueMatches.getByDbId(contentResolver, item.leagueDbId, referencedDepth - 1);
				}
				// Rows that fromCursor rejects are still added, as null entries, so the list has
				// one entry per row.
				result.add(item);
			} while(wrappedCursor.moveToNext());	
		}
		
		if(closeCursor) {
			wrappedCursor.close();
		}
		
		return result;
	}
	
	private NhlMatch fromCursor() {
		NhlMatch obj = new NhlMatch();
		
				obj._id = this.getLongOrNull(this.prefix + "_id");
				// The _id column is read first; a value of 0 means no match object is built, null
				// is returned, and none of the other columns are read.
				if(obj._id == 0) {
					obj = null;
				} else {
					obj.leagueDbId = this.getLongOrNull(this.prefix + "league__id");
					obj.id = this.getLongOrNull(this.prefix + "id");
					obj.teamHomeLogo = this.getStringOrNull(this.prefix + "team_home_logo");
					obj.teamHomeName = this.getStringOrNull(this.prefix + "team_home_name");
					obj.teamAwayLogo = this.getStringOrNull(this.prefix + "team_away_logo");
					obj.teamAwayName = this.getStringOrNull(this.prefix + "team_away_name");
					obj.date = this.getLongOrNull(this.prefix + "date");
					obj.leagueName = this.getStringOrNull(this.prefix + "league_name");
					obj.total_home = this.getIntOrNull(this.prefix + "total_home");
					obj.total_away = this.getIntOrNull(this.prefix + "total_away");
					String tempPeriods = this.getStringOrNull(this.prefix + "periods");
					// Only a null periods column is skipped. Other text goes to Gson with a typed
					// token, so the list holds NhlMatchPeriod objects, unlike getPeriodsVal, which
					// parses into a plain List.
					if(tempPeriods != null)
					{
						Type type = new TypeToken<List<NhlMatchPeriod>>(){}.getType();
						obj.periods = GsonHelper.getInstance().fromJson(tempPeriods, type);
					}
					obj.isFavourite = this.getBooleanOrNull(this.prefix + "is_favourite");
					obj.streamCapture = this.getStringOrNull(this.prefix + "stream_capture");
					obj.streamStart = this.getLongOrNull(this.prefix + "stream_start");
					obj.streamEnd = this.getLongOrNull(this.prefix + "stream_end");
					String tempStreamRights = this.getStringOrNull(this.prefix + "stream_rights");
					if(tempStreamRights != null)
					{
						// stream_rights is stored as JSON array text; for example ["a","b"] is
						// parsed into a two-element String array.
						Type type = new TypeToken<String[]>(){}.getType();
						obj.streamRights = GsonHelper.getInstance().fromJson(tempStreamRights, type);
					}
					obj.divaVideoId = this.getStringOrNull(this.prefix + "diva_video_id");
					obj.divaVideoIdEnhanced = this.getStringOrNull(this.prefix + "diva_video_id_enhanced");
					obj.divaDefault = this.getStringOrNull(this.prefix + "diva_default");
					obj.divaEnhanced = this.getStringOrNull(this.prefix + "diva_enhanced");
					obj.streamAvailable = this.getBooleanOrNull(this.prefix + "stream_available");
				}
		
		return obj;
	}

}
