/*
 * Sends favorite additions and removals to the personalization API, and fetches the user's full
 * favorite list into the local content provider. The add and remove overloads reduce a SportsMatch
 * or EpgSlot to a type name and an id. They call the API only when AccountHelper.getPassword()
 * returns non-null, and that value becomes the {user} path segment. requestSync queues a sync with
 * the user id under "user". sync reads that id back, makes a blocking GET, and on status 200 turns
 * the Favorites body into one batch of content operations; any other status goes to
 * FavoriteManager.cleanUp.
 */
package nl.jalrezo.data.api.personalisation;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.api.SportsMatch;
import nl.jalrezo.data.db.model.epgslot.EpgSlot;
import nl.jalrezo.data.db.model.favorite.Favorite;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.type.MatchType;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.FavoriteManager;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Requests favorites from api and stores them locally
 */
public class FavoritesRequest extends BaseRequest {

    /**
     * Add an item to the user's favorites
     *
     * @param context
     * @param item    the match to add
     */
    public static void add(Context context, SportsMatch item) {
        // The match type's enum name becomes the {type} path segment and getSportsMatchId the
        // {id}.
        add(context, item.getMatchType().name(), item.getSportsMatchId());
    }

    /**
     * Add an item to the user's favorites
     *
     * @param context
     * @param item    the EPG slot to add
     */
    public static void add(Context context, EpgSlot item) {
        // EPG slots always use the epgslot type name together with the slot's id field.
        add(context, MatchType.epgslot.name(), item.id);
    }

    /**
     * Add an item to the user's favorites
     *
     * @param context
     * @param type    the match type name of the item
     * @param id      the id of the item
     */
    public static void add(@NonNull Context context, String type, long id) {

        // A null result means nothing is sent and no callback runs.
        String userPass = AccountHelper.getPassword();

        if (userPass != null) {
            // A new adapter and service are built on every call.
            RestAdapter restAdapter = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/personalization/", "v1");
            FavoritesService favoritesService = restAdapter.create(FavoritesService.class);
            // The empty string goes out as the POST body. FavoriteCallback ignores both outcomes,
            // so local favorite data is not touched here.
            favoritesService.add(userPass, id, type, "", new FavoriteCallback(context));
        }
    }

    /**
     * Remove an item from the user's favorites
     *
     * @param context
     * @param item    the match to remove
     */
    public static void remove(@NonNull Context context, SportsMatch item) {
        remove(context, item.getMatchType().name(), item.getSportsMatchId());
    }

    /**
     * Remove an item from the user's favorites
     *
     * @param context
     * @param item    the EPG slot to remove
     */
    public static void remove(@NonNull Context context, EpgSlot item) {
        remove(context, MatchType.epgslot.name(), item.id);
    }

    /**
     * Remove an item from the user's favorites
     *
     * @param context
     * @param type    the match type name of the item
     * @param id      the id of the item
     */
    public static void remove(@NonNull Context context, String type, long id) {

        String userPass = AccountHelper.getPassword();

        if (userPass != null) {
            RestAdapter restAdapter = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/personalization/", "v1");
            FavoritesService favoritesService = restAdapter.create(FavoritesService.class);
            // The DELETE carries no body and, like add, runs asynchronously with a callback that
            // does nothing.
            favoritesService.remove(userPass, id, type, new FavoriteCallback(context));
        }
    }

    /**
     * Returns false without queuing anything when userId is null. Otherwise the id goes under
     * "user", the key sync reads back.
     */
    public static boolean requestSync(String userId) {
        if (userId == null) {
            return false;
        } else {
            Bundle extras = new Bundle();
            extras.putString("user", userId);
            SyncHelper.requestSync(extras, 103);

            return true;
        }
    }

    public static void sync(@NonNull Context context, ContentProviderClient provider, Bundle extras) {
        Response response;
        String userId = extras.getString("user");
        try {
            RestAdapter restAdapter = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/personalization/", "v1");
            FavoritesService favoritesService = restAdapter.create(FavoritesService.class);
            // get returns Response, so this call blocks until the server answers. Any
            // RetrofitError ends sync without writing or clearing local data.
            response = favoritesService.get(userId);
        } catch (RetrofitError e) {
            return;
        }
        // Only exactly 200 leads to saving. Every other status hands over to
        // FavoriteManager.cleanUp instead.
        if (response.getStatus() == 200) {
            // If getBodyAs yields null, saveFavorites does nothing.
            Favorites favs = getBodyAs(response, Favorites.class);
            saveFavorites(context, provider, favs);
        } else {
            FavoriteManager.cleanUp(context);
        }
    }

    /**
     * Builds a single batch from each Favorite's own operations. For soccer matches it adds an
     * update that sets is_favourite on the match row, while EPG slot ids go to FavoriteManager
     * instead. dbItems is shared by every addAllContentOperations call in the loop.
     */
    private static void saveFavorites(Context context, ContentProviderClient provider, Favorites favs) {
        if (favs != null) {
            HashMap<DatabaseModel, Integer> dbItems = new HashMap<>();
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            Map<Long, Long> favEpgs = new HashMap<>();

            // Example: soccerMatches {5} and epgSlots {9} give two Favorites. The first adds an
            // is_favourite update for soccer match 5; the second puts key 9 with Long.MAX_VALUE
            // into favEpgs.
            for(Favorite fav : favs.asList()) {
                fav.addAllContentOperations(dbItems, operations);

                ContentProviderOperation op;
                // add favorite references
                switch (fav.type) {
                    case soccermatch:
                        SoccerMatchSelection soccerMatchSelection = new SoccerMatchSelection().id(fav.itemId);
                        op = ContentProviderOperation.newUpdate(SoccerMatchColumns.CONTENT_URI)
                                .withSelection(soccerMatchSelection.sel(), soccerMatchSelection.args())
                                .withValue("is_favourite", true)
                                .build();
                        operations.add(op);
                        break;
                    case epgslot:
                        favEpgs.put(fav.itemId, Long.MAX_VALUE);
                        break;
                }
            }

            // The EPG favorites are stored before the batch runs, so they stay set even if
            // applyBatch fails.
            FavoriteManager.setEpgFavs(context, favEpgs);

            try {
                // A caller with its own provider client has it used directly. A null provider
                // falls back to the content resolver with the data layer's authority string.
                if (provider != null) {
                    provider.applyBatch(operations);
                } else {
                    context.getContentResolver().applyBatch("nl.jalrezo.data.db.database", operations);
                }
            } catch (RemoteException e) {
                // Batch failures are only printed; no exception reaches the caller.
                e.printStackTrace();
            } catch (OperationApplicationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the context, but neither callback method uses it.
     */
    private static class FavoriteCallback implements Callback<Favorites> {

        final Context mContext;

        private FavoriteCallback(Context context) {
            mContext = context;
        }

        @Override
        public void success(Favorites favorites, Response response) {

        }

        @Override
        public void failure(RetrofitError error) {

        }
    }

    /**
     * The response body shape for the favorites GET; each array holds item ids.
     */
    public static class Favorites {
        public long[] soccerMatches;
        public long[] mlbMatches;
        public long[] nflMatches;
        public long[] tennisMatches;
        public long[] epgSlots;

        /**
         * Only soccerMatches and epgSlots become Favorite entries: soccer matches first, then EPG
         * slots, each in array order. The mlb, nfl and tennis arrays are not converted.
         */
        public List<Favorite> asList() {
            List<Favorite> favorites = new ArrayList<>();
            favorites = addToFavs(favorites, MatchType.soccermatch, soccerMatches);
            favorites = addToFavs(favorites, MatchType.epgslot, epgSlots);

            return favorites;
        }

        /**
         * Appends to the list it is given and returns that same list; a null array adds nothing.
         */
        private List<Favorite> addToFavs(List<Favorite> favorites, MatchType type, long[] items) {
            if (items != null) {
                for (long item : items) {
                    Favorite fav = new Favorite();
                    fav.itemId = item;
                    fav.type = type;
                    favorites.add(fav);
                }
            }

            return favorites;
        }
    }

    interface FavoritesService {
        @GET("/favorites/user/{user}")
        Response get(
                @Path("user") String user
        );

        /**
         * {type} takes a MatchType name such as "soccermatch" or "epgslot". The callback parameter
         * makes the call asynchronous.
         */
        @POST("/favorites/{type}/{id}/user/{user}")
        void add(
                @Path("user") String user,
                @Path("id") long itemId,
                @Path("type") String type,
                @Body String emptyBody,
                FavoriteCallback callback
        );

        @DELETE("/favorites/{type}/{id}/user/{user}")
        void remove(
                @Path("user") String user,
                @Path("id") long itemId,
                @Path("type") String type,
                FavoriteCallback callback
        );
    }
}
