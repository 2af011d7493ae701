/*
 * Sends a vote for a player in a match on behalf of a user, as an asynchronous POST. The player,
 * match and user are sent as query parameters. Both callback methods are empty, so the caller gets
 * no result and no error.
 */
package nl.jalrezo.data.api.soccer;

import android.content.Context;

import nl.jalrezo.data.api.BaseRequest;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

public class SoccerVoteRequest extends BaseRequest {

    public static void vote(Context context, long playerId, long matchId, String userId) {
        getAdapter(context, "http://mapi.sportsfeed.example/api/mobile/", "v1")
                .create(VoteService.class).vote(playerId, matchId, userId, "", new Callback<Object>() {
            @Override
            public void success(Object obj, Response response) {
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /* package */ interface VoteService {
        @POST("/soccer/vote/motm")
        void vote(@Query("player_id") long playerId, @Query("match_id") long matchId, @Query("user") String userId, @Body String dummy, Callback<Object> callback);
    }
}
