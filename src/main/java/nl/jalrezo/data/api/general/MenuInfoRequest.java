/*
 * Fetches the menu info asynchronously and writes it, together with its soccer matches, to the
 * local database in one batch. A custom Gson deserializer first parses the menu normally and then
 * rebuilds its match list from the typed scoreboard_matches entries. On success the batch is built
 * and applied on the database handler thread. There, live matches are written with a different
 * column list than the others, and a JSON mapping of the written matches is stored on the menu
 * info itself. Failed requests are ignored.
 */
package nl.jalrezo.data.api.general;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.menuinfo.MenuInfo;
import nl.jalrezo.data.db.model.mlbmatch.MlbMatch;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.tennismatch.TennisMatch;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.util.SyncHelper;
import nl.jalrezo.util.Utils;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.GET;

public class MenuInfoRequest extends BaseRequest {

    /**
     * Request menu info.
     */
    public static void get(@NonNull final Context context, final ContentProviderClient provider) {
        MenuInfoService service = getAdapter(context, "https://mapi.matchday.example/api/mobile/", "v1", new GsonConverter(new GsonBuilder()
                .registerTypeAdapter(MenuInfo.class, new MenuInfoDeserializer()).create())).create(MenuInfoService.class);

        // Get menu info asynchronously using Retrofit and handle the response using a callback
        service.getMenuInfo(new Callback<MenuInfo>() {
            @Override
            public void success(final MenuInfo menuInfo, Response response) {
                // Nothing is written when the body or its match list is null, so the stored menu
                // stays as it was.
                if(menuInfo != null && menuInfo.matches != null) {
                    // Building and applying the batch is posted to the database handler, so this
                    // work runs on that handler's thread rather than on the thread that delivers
                    // the callback.
                    FoxDbProvider.getDbHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            List<String> staticColumns = SoccerMatch.getBaseStaticColumns();
                            List<String> nonStatColumns = SoccerMatch.getBaseColumns();
                            // Both collections are shared by every addAllContentOperations call
                            // below, so the matches and the menu info end up in a single
                            // applyBatch.
                            HashMap<DatabaseModel, Integer> items = new HashMap<>();
                            ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                            List<Long> liveIds = Utils.getLiveIds(context);
                            List<SportsMatch.MatchMapping> mapping = new ArrayList<>();
                            // Only SoccerMatch entries are written and mapped; tennis, MLB and NFL
                            // matches in the list are passed over here.
                            for (SportsMatch match : menuInfo.matches) {
                                if (match instanceof SoccerMatch) {
                                    SoccerMatch sm = (SoccerMatch) match;
                                    if (sm.competition != null)
                                        sm.competition.setSaveColumns(Arrays.asList(new String[]{"id"}));
                                    // A match whose id is among the live ids is written with goals
                                    // skipped and with the static column list instead of the base
                                    // columns. With live ids [12, 40], match 40 takes the first
                                    // branch and match 7 takes the second.
                                    if (liveIds.contains(sm.id)) {
                                        sm.skipGoals(true);
                                        sm.addAllContentOperations(items, operations, staticColumns);
                                    } else
                                        sm.addAllContentOperations(items, operations, nonStatColumns);
                                    mapping.add(SportsMatch.MatchMapping.fromObject(match));
                                }
                            }
                            // The mapping is set before menuInfo adds its own operations, so the
                            // serialized value is present when those operations are built.
                            menuInfo.matchMapping = new GsonBuilder().create().toJson(mapping);
                            menuInfo.addAllContentOperations(items, operations);

                            try {
                                // A failed batch is only printed as a stack trace; nothing is
                                // retried and no caller is told.
                                context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", operations);
                            } catch (OperationApplicationException e) {
                                e.printStackTrace();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // Request errors are dropped, leaving the stored data untouched.
            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Request for a menu_info sync.
     */
    public static void requestSync() {
        SyncHelper.requestSync(310);
    }

    interface MenuInfoService {
        @GET("/menuinfo")
        void getMenuInfo(Callback<MenuInfo> callback);
    }

    /**
     * Deserializer for MenuInfo classes.
     */
    private static class MenuInfoDeserializer implements JsonDeserializer<MenuInfo> {
        /**
         * Parses the element once as a plain MenuInfo, then reads each entry of
         * scoreboard_matches. Each entry's type string must equal a MatchType constant name, and
         * its object is parsed into that sport's class.
         */
        @Override
        public MenuInfo deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            List<SportsMatch> scoreboardMatches = new ArrayList<>();
            Gson gson = GsonHelper.getInstance();
            // This plain parse fills every field; matches is replaced below only when at least one
            // typed entry could be read.
            MenuInfo menuInfo = gson.fromJson(jsonElement.toString(), type);
            if(menuInfo != null) {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                JsonArray jsonArray = jsonObject.getAsJsonArray("scoreboard_matches");
                for (JsonElement element : jsonArray) {
                    SportsMatch match = null;
                    try {
                        String objectString = element.getAsJsonObject().getAsJsonObject("object").toString();
                        // valueOf throws IllegalArgumentException for a type that is not in
                        // MatchType, and a missing type or object leads to a NullPointerException.
                        // Both are caught below, so that entry is skipped.
                        MatchType matchType = MatchType.valueOf(element.getAsJsonObject().getAsJsonPrimitive("type").getAsString());
                        switch (matchType) {
                            case soccermatch:
                                match = gson.fromJson(objectString, SoccerMatch.class);
                                break;
                            case tennismatch:
                                match = gson.fromJson(objectString, TennisMatch.class);
                                break;
                            case mlbmatch:
                                match = gson.fromJson(objectString, MlbMatch.class);
                                break;
                            case nflmatch:
                                match = gson.fromJson(objectString, NflMatch.class);
                                break;
                            // Any other MatchType constant leaves match null, so the entry is
                            // dropped.
                            default:
                                break;
                        }
                    } catch (NullPointerException | IllegalArgumentException ignored) {}
                    if (match != null)
                        scoreboardMatches.add(match);
                }
                // If no entry could be read, matches keeps whatever the plain parse produced; for
                // example, an array of three entries with unknown types leaves the earlier value
                // in place.
                if (scoreboardMatches.size() > 0)
                    menuInfo.matches = scoreboardMatches;
            }
            return menuInfo;
        }
    }
}
