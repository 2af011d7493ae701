/*
 * Turns rows of an Android Cursor into SoccerMatchStatistics objects, reading every column under
 * an optional name prefix. The single-column getters and fromCursor all read whichever row the
 * wrapped cursor points at, so the cursor position is shared state: get and getAll move it first,
 * then build objects from it. When recurseDepth is above zero, get and getAll also load the
 * referenced home and away top scorers and the match through a ContentResolver, passing one less
 * depth to each lookup. Whether the cursor is closed afterwards is left to the caller's flag.
 */
package nl.jalrezo.data.db.model.soccermatchstatistics;

import android.content.ContentResolver;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.fenralix.datalayerlib.database.base.AbstractCursor;

/**
 * Cursor wrapper for <code>SoccerMatchStatistics</code> rows.
 */
public class SoccerMatchStatisticsCursor extends AbstractCursor<SoccerMatchStatistics>
{
	/**
	 * Prepended to every column name this class reads; left empty, bare names are used, while for
	 * example a prefix of "stats_" makes getShotsHomeVal read the column "stats_shots_home".
	 */
	private String prefix = "";
	private SoccerMatchStatisticsSelection selection;

	public SoccerMatchStatisticsCursor(Cursor cursor)
	{
		super(cursor);
	}
	
	/**
	 * Use this form when the result set carries columns with a prefix in front of the names, so
	 * every getter and fromCursor look up the prefixed names.
	 */
	public SoccerMatchStatisticsCursor(Cursor cursor, String prefix)
	{
		super(cursor);
		
		this.prefix = prefix;
	}
	
	/**
	 * This form leaves prefix empty, so columns are read under their plain names.
	 */
	public SoccerMatchStatisticsCursor(Cursor cursor, SoccerMatchStatisticsSelection selection)
	{
		super(cursor);

		this.selection = selection;
	}

	/**
	 * Like the other single-column getters, this reads from the cursor's current row, so the
	 * caller must have moved the cursor to a valid row beforehand.
	 */
	public int getH2hWonHomeVal()
	{
		String columnName = prefix + "h2h_won_home";

		return getIntOrNull(columnName);
	}

	public int getH2hWonAwayVal()
	{
		String columnName = prefix + "h2h_won_away";

		return getIntOrNull(columnName);
	}

	public int getH2hDrawVal()
	{
		String columnName = prefix + "h2h_draw";

		return getIntOrNull(columnName);
	}

	/**
	 * Holds the row id of the referenced SoccerPlayer; get and getAll treat only a value above
	 * zero as a reference worth loading.
	 */
	public long getTopscorerHomeDbId()
	{
		return getLongOrNull(prefix + "topscorer_home__id");
	}

	public long getTopscorerAwayDbId()
	{
		return getLongOrNull(prefix + "topscorer_away__id");
	}

	public int getTopscorerGoalsHomeVal()
	{
		String columnName = prefix + "topscorer_goals_home";

		return getIntOrNull(columnName);
	}

	public int getTopscorerGoalsAwayVal()
	{
		String columnName = prefix + "topscorer_goals_away";

		return getIntOrNull(columnName);
	}

	/**
	 * Parsing into the raw List class gives no element type to Gson, so JSON objects come back as
	 * generic maps rather than SoccerMatch instances, unlike fromCursor which uses a TypeToken; a
	 * null or empty column value yields null without calling Gson.
	 */
	public List getLastResultsHomeVal()
	{
		String columnName = prefix + "last_results_home";

		String value = getStringOrNull(columnName);
		
		return value != null && value.length() > 0 ? GsonHelper.getInstance().fromJson(value, List.class) : null;
	}

	/**
	 * Same parsing as the home variant: a raw List from Gson, and null for a missing or empty
	 * value.
	 */
	public List getLastResultsAwayVal()
	{
		String columnName = prefix + "last_results_away";

		String value = getStringOrNull(columnName);
		
		return value != null && value.length() > 0 ? GsonHelper.getInstance().fromJson(value, List.class) : null;
	}

	public int getCurrentStandingHomeVal()
	{
		String columnName = prefix + "current_standing_home";

		return getIntOrNull(columnName);
	}

	public int getCurrentStandingAwayVal()
	{
		String columnName = prefix + "current_standing_away";

		return getIntOrNull(columnName);
	}

	public int getPosessionHomeVal()
	{
		String columnName = prefix + "posession_home";

		return getIntOrNull(columnName);
	}

	public int getPosessionAwayVal()
	{
		String columnName = prefix + "posession_away";

		return getIntOrNull(columnName);
	}

	public int getShotsHomeVal()
	{
		String columnName = prefix + "shots_home";

		return getIntOrNull(columnName);
	}

	public int getShotsAwayVal()
	{
		String columnName = prefix + "shots_away";

		return getIntOrNull(columnName);
	}

	public int getShotsOnTargetHomeVal()
	{
		String columnName = prefix + "shots_on_target_home";

		return getIntOrNull(columnName);
	}

	public int getShotsOnTargetAwayVal()
	{
		String columnName = prefix + "shots_on_target_away";

		return getIntOrNull(columnName);
	}

	public int getCornersHomeVal()
	{
		String columnName = prefix + "corners_home";

		return getIntOrNull(columnName);
	}

	public int getCornersAwayVal()
	{
		String columnName = prefix + "corners_away";

		return getIntOrNull(columnName);
	}

	public int getOffsideHomeVal()
	{
		String columnName = prefix + "offside_home";

		return getIntOrNull(columnName);
	}

	public int getOffsideAwayVal()
	{
		String columnName = prefix + "offside_away";

		return getIntOrNull(columnName);
	}

	public int getPassesHomeVal()
	{
		String columnName = prefix + "passes_home";

		return getIntOrNull(columnName);
	}

	public int getPassesAwayVal()
	{
		String columnName = prefix + "passes_away";

		return getIntOrNull(columnName);
	}

	public int getSuccessfulPassesHomeVal()
	{
		String columnName = prefix + "successful_passes_home";

		return getIntOrNull(columnName);
	}

	public int getSuccessfulPassesAwayVal()
	{
		String columnName = prefix + "successful_passes_away";

		return getIntOrNull(columnName);
	}

	public int getDuelsWonHomeVal()
	{
		String columnName = prefix + "duels_won_home";

		return getIntOrNull(columnName);
	}

	public int getDuelsWonAwayVal()
	{
		String columnName = prefix + "duels_won_away";

		return getIntOrNull(columnName);
	}

	public int getFoulsHomeVal()
	{
		String columnName = prefix + "fouls_home";

		return getIntOrNull(columnName);
	}

	public int getFoulsAwayVal()
	{
		String columnName = prefix + "fouls_away";

		return getIntOrNull(columnName);
	}

	public int getYellowCardsHomeVal()
	{
		String columnName = prefix + "yellow_cards_home";

		return getIntOrNull(columnName);
	}

	public int getYellowCardsAwayVal()
	{
		String columnName = prefix + "yellow_cards_away";

		return getIntOrNull(columnName);
	}

	public int getRedCardsHomeVal()
	{
		String columnName = prefix + "red_cards_home";

		return getIntOrNull(columnName);
	}

	public int getRedCardsAwayVal()
	{
		String columnName = prefix + "red_cards_away";

		return getIntOrNull(columnName);
	}

	/**
	 * Row id of the linked SoccerMatch, which get and getAll load when it is above zero and depth
	 * allows.
	 */
	public long getMatchDbId()
	{
		return getLongOrNull(prefix + "match__id");
	}

	/**
	 * Get the current <code>SoccerMatchStatistics</code> object or <code>null</code> if the cursor is in an invalid
	 * position.
	 */
	public SoccerMatchStatistics get()
	{
		// Passes the current position, so moveToPosition leaves the cursor where it is; the null
		// resolver is never used because depth 0 skips every reference lookup, and the cursor
		// stays open.
		return get(null, getPosition(), false, 0);
	}

	/**
	 * Get the <code>SoccerMatchStatistics</code> row at the given cursor position or <code>null</code>
	 * if the cursor is in an invalid position. Fetches referenced objects at recursion depth 1.
	 */
	public SoccerMatchStatistics get(ContentResolver contentResolver, int position)
	{
		// Depth 1 loads the players and match themselves, but they receive depth 0 and so fetch
		// none of their own references.
		return get(contentResolver, position, 1);
	}

	/**
	 * Get the <code>SoccerMatchStatistics</code> row at the given cursor position or <code>null</code>
	 * if the cursor is in an invalid position and fetches referenced items up to <code>recurseDepth</code>.
	 */
	public SoccerMatchStatistics get(ContentResolver contentResolver, int position, int recurseDepth)
	{
		// Leaves the cursor open so the caller can keep reading other positions.
		return get(contentResolver, position, false, recurseDepth);
	}

	/**
	 * Get the <code>SoccerMatchStatistics</code> row at the given cursor position or <code>null</code>
	 * if the cursor is in an invalid position and fetches referenced items up to <code>recurseDepth</code>.
	 */
	public SoccerMatchStatistics get(ContentResolver contentResolver, int position, boolean close, int recurseDepth)
	{
		// Moving this cursor also moves the row that the single-column getters read.
		Cursor cursor = getWrappedCursor();
		SoccerMatchStatistics soccerMatchStatistics = null;

		// An out-of-range position makes moveToPosition return false, so the method returns null;
		// the close flag is still honoured below.
		if (cursor.moveToPosition(position))
		{
			soccerMatchStatistics = fromCursor();

			// fromCursor returns null for a row whose id is 0, and then no references are fetched.
			if (soccerMatchStatistics != null && recurseDepth > 0)
			{
				// A non-zero depth needs a non-null contentResolver for these lookups; the
				// convenience overloads that pass null also pass depth 0.
				if (soccerMatchStatistics.topscorerHomeDbId > 0)
				{
					// Each level passes recurseDepth - 1: with depth 2 the player is loaded and
					// asked to load its own references at depth 1, with depth 1 they get depth 0.
					soccerMatchStatistics.topscorerHome = SoccerPlayer.getByDbId(contentResolver, soccerMatchStatistics.topscorerHomeDbId, recurseDepth - 1);
				}
				if (soccerMatchStatistics.topscorerAwayDbId > 0)
				{
					soccerMatchStatistics.topscorerAway = SoccerPlayer.getByDbId(contentResolver, soccerMatchStatistics.topscorerAwayDbId, recurseDepth - 1);
				}
				if (soccerMatchStatistics.matchDbId > 0)
				{
					soccerMatchStatistics.match = SoccerMatch.getByDbId(contentResolver, soccerMatchStatistics.matchDbId, recurseDepth - 1);
				}
			}
		}

		// Closing happens whether or not a row was found, so after close the object can no longer
		// serve reads.
		if (close)
		{
			cursor.close();
		}

		return soccerMatchStatistics;
	}

	/**
	 * Get the list of all <code>SoccerMatchStatistics</code> items in the cursor. The
	 * <code>getWrappedCursor</code> method can be used to take direct control of the cursor.
	 */
	public ArrayList<SoccerMatchStatistics> getAll()
	{
		// No references are resolved and the cursor is left open.
		return getAll(null, false, 0);
	}

	public ArrayList<SoccerMatchStatistics> getAll(ContentResolver contentResolver, boolean closeCursor)
	{
		// Depth 1 resolves the players and match one level deep.
		return getAll(contentResolver, closeCursor, 1);
	}

	/**
	 * Get the list of all <code>SoccerMatchStatistics</code> items in the cursor. Fetches
	 * referenced items up to <code>recurseDepth</code>.
	 */
	public ArrayList<SoccerMatchStatistics> getAll(ContentResolver contentResolver, boolean closeCursor, int recurseDepth)
	{
		Cursor cursor = getWrappedCursor();

		// The row count only sizes the list's initial capacity; the list grows as rows are added.
		ArrayList<SoccerMatchStatistics> soccerMatchStatisticss = new ArrayList<SoccerMatchStatistics>(cursor.getCount());

		// An empty cursor makes moveToFirst return false, so an empty list is returned, and the
		// cursor is still closed if requested.
		if (cursor.moveToFirst())
		{
			do
			{
				SoccerMatchStatistics soccerMatchStatistics = fromCursor();

				// The reference loading here repeats what get does for a single position, applied
				// to every row.
				if (soccerMatchStatistics != null && recurseDepth > 0)
				{
					if (soccerMatchStatistics.topscorerHomeDbId > 0)
					{
						soccerMatchStatistics.topscorerHome = SoccerPlayer.getByDbId(contentResolver, soccerMatchStatistics.topscorerHomeDbId, recurseDepth - 1);
					}
					if (soccerMatchStatistics.topscorerAwayDbId > 0)
					{
						soccerMatchStatistics.topscorerAway = SoccerPlayer.getByDbId(contentResolver, soccerMatchStatistics.topscorerAwayDbId, recurseDepth - 1);
					}
					if (soccerMatchStatistics.matchDbId > 0)
					{
						soccerMatchStatistics.match = SoccerMatch.getByDbId(contentResolver, soccerMatchStatistics.matchDbId, recurseDepth - 1);
					}
				}

				// A row whose id is 0 makes fromCursor return null, and that null is still added,
				// so the list can hold null entries and its size equals the number of rows.
				soccerMatchStatisticss.add(soccerMatchStatistics);
			}
			while (cursor.moveToNext());
		}

		// The loop ends with the cursor past the last row, so callers that keep the cursor open
		// must reposition it before using the single-column getters.
		if (closeCursor)
		{
			cursor.close();
		}

		return soccerMatchStatisticss;
	}

	/**
	 * Reads every field from the current row without moving the cursor; referenced objects are
	 * left unset, and get or getAll fill them in.
	 */
	private SoccerMatchStatistics fromCursor()
	{
		SoccerMatchStatistics soccerMatchStatistics = new SoccerMatchStatistics();
		soccerMatchStatistics._id = getLongOrNull(prefix + "_id");

		// a missing id means there is no row here, e.g. an empty side of a join
		if (soccerMatchStatistics._id == 0)
		{
			return null;
		}

		// From here on each value is read under the same prefix as the id, so one prefix selects
		// one table's columns within a joined result set.
		soccerMatchStatistics.h2hWonHome = getIntOrNull(prefix + "h2h_won_home");
		soccerMatchStatistics.h2hWonAway = getIntOrNull(prefix + "h2h_won_away");
		soccerMatchStatistics.h2hDraw = getIntOrNull(prefix + "h2h_draw");
		soccerMatchStatistics.topscorerHomeDbId = getLongOrNull(prefix + "topscorer_home__id");
		soccerMatchStatistics.topscorerAwayDbId = getLongOrNull(prefix + "topscorer_away__id");
		soccerMatchStatistics.topscorerGoalsHome = getIntOrNull(prefix + "topscorer_goals_home");
		soccerMatchStatistics.topscorerGoalsAway = getIntOrNull(prefix + "topscorer_goals_away");
		// Only a SQL null leaves the list unset; any other string is handed to Gson.
		String lastResultsHomeStringValue = getStringOrNull(prefix + "last_results_home");
		if (lastResultsHomeStringValue != null)
		{
			// The anonymous TypeToken keeps the generic element type, so Gson builds SoccerMatch
			// instances rather than the generic maps produced by getLastResultsHomeVal.
			soccerMatchStatistics.lastResultsHome = GsonHelper.getInstance().fromJson(lastResultsHomeStringValue, new TypeToken<List<SoccerMatch>>() {}.getType());
		}
		String lastResultsAwayStringValue = getStringOrNull(prefix + "last_results_away");
		if (lastResultsAwayStringValue != null)
		{
			// Same typed parsing as the home list, applied to the away column.
			soccerMatchStatistics.lastResultsAway = GsonHelper.getInstance().fromJson(lastResultsAwayStringValue, new TypeToken<List<SoccerMatch>>() {}.getType());
		}
		soccerMatchStatistics.currentStandingHome = getIntOrNull(prefix + "current_standing_home");
		soccerMatchStatistics.currentStandingAway = getIntOrNull(prefix + "current_standing_away");
		soccerMatchStatistics.posessionHome = getIntOrNull(prefix + "posession_home");
		soccerMatchStatistics.posessionAway = getIntOrNull(prefix + "posession_away");
		soccerMatchStatistics.shotsHome = getIntOrNull(prefix + "shots_home");
		soccerMatchStatistics.shotsAway = getIntOrNull(prefix + "shots_away");
		soccerMatchStatistics.shotsOnTargetHome = getIntOrNull(prefix + "shots_on_target_home");
		soccerMatchStatistics.shotsOnTargetAway = getIntOrNull(prefix + "shots_on_target_away");
		soccerMatchStatistics.cornersHome = getIntOrNull(prefix + "corners_home");
		soccerMatchStatistics.cornersAway = getIntOrNull(prefix + "corners_away");
		soccerMatchStatistics.offsideHome = getIntOrNull(prefix + "offside_home");
		soccerMatchStatistics.offsideAway = getIntOrNull(prefix + "offside_away");
		soccerMatchStatistics.passesHome = getIntOrNull(prefix + "passes_home");
		soccerMatchStatistics.passesAway = getIntOrNull(prefix + "passes_away");
		soccerMatchStatistics.successfulPassesHome = getIntOrNull(prefix + "successful_passes_home");
		soccerMatchStatistics.successfulPassesAway = getIntOrNull(prefix + "successful_passes_away");
		soccerMatchStatistics.duelsWonHome = getIntOrNull(prefix + "duels_won_home");
		soccerMatchStatistics.duelsWonAway = getIntOrNull(prefix + "duels_won_away");
		soccerMatchStatistics.foulsHome = getIntOrNull(prefix + "fouls_home");
		soccerMatchStatistics.foulsAway = getIntOrNull(prefix + "fouls_away");
		soccerMatchStatistics.yellowCardsHome = getIntOrNull(prefix + "yellow_cards_home");
		soccerMatchStatistics.yellowCardsAway = getIntOrNull(prefix + "yellow_cards_away");
		soccerMatchStatistics.redCardsHome = getIntOrNull(prefix + "red_cards_home");
		soccerMatchStatistics.redCardsAway = getIntOrNull(prefix + "red_cards_away");
		// This id, like the two top-scorer ids, is only stored here; get and getAll decide whether
		// to load the SoccerMatch it points to.
		soccerMatchStatistics.matchDbId = getLongOrNull(prefix + "match__id");

		return soccerMatchStatistics;
	}
}
