/*
 * Applies favourite toggles for matches and EPG slots. Each toggle sends an add or remove through
 * FavoritesRequest and then records the state locally. Match state goes to the database on the
 * handler from FoxDbProvider.getDbHandler, while EPG favourites live in default shared preferences
 * as a JSON map from slot id to its on-air stop time. An empty map is stored as an empty string
 * and read back as null, so callers of getEpgFavs must handle null.
 */
package nl.jalrezo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.jalrezo.data.api.personalisation.FavoritesRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchContentValues;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatchSelection;
import nl.jalrezo.data.db.model.nflmatch.NflMatchContentValues;
import nl.jalrezo.data.db.model.nflmatch.NflMatchSelection;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchContentValues;
import nl.jalrezo.data.db.model.nhlmatch.NhlMatchSelection;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchContentValues;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchContentValues;
import nl.jalrezo.data.db.model.tennismatch.TennisMatchSelection;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.gcm.api.GcmSettings;

public class FavoriteManager {

    /**
     * Preference key whose value is a JSON object mapping slot id to onairstop, in seconds, as
     * compared in cleanUp.
     */
    private static final String ARG_FAVORITE_EPG = "arg_favorite_epg";

    /**
     * match.isFavourite must already hold the new state, since it chooses between add and remove.
     * The row update and the subscription save run on the database handler, not on the calling
     * thread; a null context does nothing.
     */
    public static void toggleSoccerMatch(final Context context, final SoccerMatch match) {
        if (context != null) {
            if (match.isFavourite) {
                FavoritesRequest.add(context, match);
            } else {
                FavoritesRequest.remove(context, match);
            }
            FoxDbProvider.getDbHandler().post(new Runnable() {
                @Override
                public void run() {
                    match.updateIsFavourite(context.getContentResolver());
                    GcmSettings.saveSubscriptions(context);
                }
            });
        }
    }

    /**
     * toggleOn is the new state, and the enum name is sent as the type string. Only soccer matches
     * also save subscriptions.
     */
    public static void toggleItem(
        final Context context, final MatchType matchType,
        final long matchId, final boolean toggleOn
    ) {
        if (context != null) {
            if (toggleOn) {
                FavoritesRequest.add(context, matchType.name(), matchId);
            } else {
                FavoritesRequest.remove(context, matchType.name(), matchId);
            }
            FoxDbProvider.getDbHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Match types not in this chain are sent to FavoritesRequest but get no
                    // database update.
                    if (matchType == MatchType.soccermatch) {
                        SoccerMatchContentValues cv = new SoccerMatchContentValues();
                        cv.putIsFavourite(toggleOn);
                        cv.update(context.getContentResolver(), new SoccerMatchSelection().id(matchId));

                        GcmSettings.saveSubscriptions(context);
                    } else if (matchType == MatchType.tennismatch) {
                        TennisMatchContentValues tennis = new TennisMatchContentValues();
                        tennis.putIsFavourite(toggleOn);
                        tennis.update(context.getContentResolver(), new TennisMatchSelection().id(matchId));
                    } else if (matchType == MatchType.nflmatch){
                        NflMatchContentValues nfl = new NflMatchContentValues();
                        nfl.putIsFavourite(toggleOn);
                        nfl.update(context.getContentResolver(), new NflMatchSelection().id(matchId));
                    } else if (matchType == MatchType.mlbmatch) {
                        MlbMatchContentValues mlb = new MlbMatchContentValues();
                        mlb.putIsFavourite(toggleOn);
                        mlb.update(context.getContentResolver(), new MlbMatchSelection().id(matchId));
                    } else if (matchType == MatchType.nhlmatch) {
                        NhlMatchContentValues nhl = new NhlMatchContentValues();
                        nhl.putIsFavourite(toggleOn);
                        nhl.update(context.getContentResolver(), new NhlMatchSelection().id(matchId));
                    }
                }
            });
        }
    }

    /**
     * Reads, changes and rewrites the whole stored map, and slot.isFavorite must already hold the
     * new state. Example: stored {42:1500} plus favourite slot 7 stopping at 2000 gives {42:1500,
     * 7:2000}; removing both later stores an empty string.
     */
    public static void toggleEpg(final Context context, final EpgSlot slot) {
        if (context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            Map<Long, Long> itemsList = getLongMap(settings, ARG_FAVORITE_EPG);

            // getLongMap returns null when nothing is stored yet.
            if (itemsList == null)
                itemsList = new HashMap<>();

            if (slot.isFavorite) {
                FavoritesRequest.add(context, slot);
                itemsList.put(slot.id, slot.onairstop);
            } else {
                FavoritesRequest.remove(context, slot);
                itemsList.remove(slot.id);
            }

            putLongArray(settings, ARG_FAVORITE_EPG, itemsList);
        }
    }

    public static Map<Long, Long> getEpgFavs(final Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return getLongMap(settings, ARG_FAVORITE_EPG);
    }

    /**
     * Replaces the stored map entirely; a null or empty map clears it to an empty string.
     */
    public static void setEpgFavs(final Context context, Map<Long, Long> ids) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        putLongArray(settings, ARG_FAVORITE_EPG, ids);
    }

    private static Map<Long, Long> getLongMap(SharedPreferences settings, String key) {
        String itemsString = settings.getString(key, null);
        if (itemsString == null || itemsString.length() == 0)
            return null;
        // The anonymous TypeToken keeps the generic type so Gson parses the keys and values as
        // Long.
        return GsonHelper.getInstance().fromJson(itemsString, new TypeToken<Map<Long, Long>>() {

        }.getType());
    }

    /**
     * Serializes with the same map type that getLongMap reads back; null or empty input is written
     * as an empty string.
     */
    private static void putLongArray(SharedPreferences settings, String key, Map<Long, Long> items) {
        String savedValues = "";

        if (items != null && items.size() != 0) {
            savedValues = GsonHelper.getInstance().toJson(
                items,
                new TypeToken<Map<Long, Long>>() {
                }.getType());
        }

        settings.edit().putString(key, savedValues).apply();
    }

    public static void cleanUp(final Context context) {
        Map<Long, Long> favs = getEpgFavs(context);

        if (favs == null || favs.size() == 0)
            return;

        boolean isLoggedOut = AccountHelper.getPassword() == null;
        // Stop times are in seconds, so the clock is converted from millis before comparing.
        long currentTime = System.currentTimeMillis() / 1000L;
        // Removing through the iterator avoids a ConcurrentModificationException. Entries whose
        // stop time has passed are always dropped, and entries stopping at Long.MAX_VALUE are
        // dropped only while signed in. Example: now 1000 with {1:900, 2:1100, 3:MAX} leaves
        // {2:1100} when signed in and {2:1100, 3:MAX} when signed out.
        for (Iterator<Long> it = favs.keySet().iterator(); it.hasNext(); ) {
            Long id = it.next();
            Long stopTime = favs.get(id);

            if (
                stopTime < currentTime ||
                    !isLoggedOut
                        && stopTime == Long.MAX_VALUE)
                it.remove();
        }

        // The map is written back even when nothing was removed.
        setEpgFavs(context, favs);
    }
}
