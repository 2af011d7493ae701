/*
 * Tells the userinfo endpoint about a user by posting an empty body, with the given value as the
 * {user_id} path segment. The call runs asynchronously, and its callback ignores both success and
 * failure, so nothing is stored.
 */
package nl.jalrezo.data.api.personalisation;

import android.content.Context;
import android.support.annotation.NonNull;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.model.userinfo.UserInfo;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public class UserInfoRequest extends BaseRequest {

    public static void send(@NonNull Context context, String userPass) {
        RestAdapter api = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/", "v1");
        UserInfoService service = api.create(UserInfoService.class);

        // No null check is made on userPass. A new adapter and service are built for each call.
        service.sendInfo(userPass, "", new UserInfoCallback());
    }

    private static class UserInfoCallback implements Callback<UserInfo> {

        @Override
        public void success(UserInfo userInfo, Response response) {
        }

        @Override
        public void failure(RetrofitError error) {
        }
    }

    interface UserInfoService {
        @POST("/userinfo/{user_id}")
        void sendInfo(
                @Path("user_id") String userID,
                @Body String empty,
                UserInfoCallback callback
        );
    }
}
