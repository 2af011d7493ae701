/*
 * Sends a poll vote to the remote API asynchronously. On a 200 reply it saves the chosen answer
 * locally, linked to the poll, and then passes the returned poll to the caller's callback.
 */
package nl.jalrezo.data.api.content;

import android.content.Context;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.answer.Answer;
import nl.jalrezo.data.db.model.poll.Poll;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class PollRequest extends BaseRequest {

    /**
     * Returns silently when poll or answer is null, and the callback is never invoked.
     * callback.success runs only when the reply status is 200.
     */
    public static void vote(final Context context, final Poll poll, final Answer answer, final Callback<Poll> callback) {
        if (poll == null || answer == null)
            return;

        PollService mobileService = getAdapter(context, "http://mapi.sportsnews.example/api/mobile/", "v1").create(PollService.class);
        mobileService.vote("", poll.id, answer.id, new Callback<Poll>() {
            @Override
            public void success(Poll votedPoll, Response response) {
                if (response.getStatus() == 200) {
                    // poll_id is set before the save so the stored answer row points at the poll
                    // it was voted in.
                    answer.poll_id = poll.id;
                    answer.save(context.getContentResolver());
                    callback.success(votedPoll, response);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    interface PollService {

        /**
         * Both ids travel in the URL path, and the Callback parameter makes Retrofit run the call
         * asynchronously.
         */
        @POST("/poll/vote/{poll_id}/{answer_id}")
        void vote(@Body String body, @Path("poll_id") long pollId, @Path("answer_id") long answerId, Callback<Poll> callback);
    }

}
