package nl.jalrezo.data.api.auth;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import nl.jalrezo.FoxApp;
import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.listener.UserInfoResponseListener;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.TrackerManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * This class handles all the requests to the user authentication endpoint, for example login and
 * refresh token.
 */
public class UserAuthRequest extends BaseRequest {

    private static final String EP_SALT = "YOUR_SALT_HERE";

    /**
     * The base URL for the Authentication endpoint.
     */
    private static final String BASE_ENDPOINT = "https://auth.example/api/mobileauth/";
    private static final String API_VERSION = "v1";

    /**
     * @param context the current {@link Context}
     */
    public static void requestToken(@NonNull Context context, long timeStamp, final Callback<String> callback) {

        UserAuthService userAuthService = getAdapter(context, BASE_ENDPOINT, API_VERSION).create(UserAuthService.class);

        // Hash input is the salt followed by the decimal timestamp, e.g. timeStamp 42 appends
        // "42".
        String fullsalt = EP_SALT + timeStamp;

        byte[] hash = getHash(fullsalt);

        // bin2hex yields uppercase hex; the request path carries the lowercase form.
        String bin2hex = bin2hex(hash).toLowerCase();
        userAuthService.requestToken(timeStamp, bin2hex, new Callback<JsonObject>() {
            @Override
            public void success(JsonObject jsonObject, Response response) {
                // Only the request_token field is passed on; the rest of the response is dropped.
                callback.success(jsonObject.get("request_token").getAsString(), response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    /**
     * Retrieves the user information associated to the request token for the current user.
     *
     * @param context    the current {@link Context}
     * @param token      the request token received from the server
     * @param onComplete called when the request is complete
     * @param newLogin   flag to indicate if a new login should be performed
     */
    public static void getUserInfo(Context context, String token,
            final UserInfoResponseListener onComplete, boolean newLogin) {

        UserAuthService userAuthService =
                getAdapter(context, BASE_ENDPOINT, API_VERSION).create(UserAuthService.class);

        userAuthService.getUserInfo(token,
                new UserInfoCallback(context, token, onComplete, newLogin));
    }

    /**
     * Retrieves a new request token for the current user. If successful, this token should now be
     * used to store token information and make user based requests.
     *
     * @param context profile the token will update for
     * @param token   the current request token used to retrieve a new one for the session
     */
    public static void refreshToken(final Context context, String token) {

        UserAuthService userAuthService =
                getAdapter(context, BASE_ENDPOINT, API_VERSION).create(UserAuthService.class);

        Callback<RefreshToken> callback = new Callback<RefreshToken>
                () {

            @Override
            public void success(RefreshToken JsonObject, Response response) {

                // A reply without a token ends the session the same way a failed request does.
                if ((JsonObject != null) && (JsonObject.token != null)) {
                    // The refreshed token replaces the stored one as the account password.
                    AccountHelper.setPassword(context, JsonObject.token);
                } else {
                    logOut();
                }



            }

            @Override
            public void failure(RetrofitError error) {
                logOut();

            }

            // Shared by both failure paths: clear the account, track the expiry, then flag the
            // app.
            private void logOut() {
                AccountHelper.clearAndLogOut();

                TrackerManager.sendEvent(context, "authentication", "expired session", "");
                if (context.getApplicationContext() instanceof FoxApp) {
                    FoxApp app = (FoxApp) context.getApplicationContext();
                    // Inform the app that session has expired
                    app.setSessionExpired();
                }
            }
        };
        // Execute refresh
        userAuthService.refreshToken(token, callback);

    }

    /**
     * SHA-256 of the string's bytes in the platform default charset: 32 bytes, or null when
     * SHA-256 is unavailable.
     */
    public static byte[] getHash(String filename) {
        byte[] thedigest = null;

        MessageDigest md;

        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e1) {
            return thedigest;
        }

        md.reset();
        thedigest = md.digest(filename.getBytes());
        return thedigest;
    }

    public static String bin2hex(byte[] data) {
        // Width is two digits per byte, so leading zero bytes survive: {0x00, 0x0F} is 15,
        // formatted "%04X", giving "000F"; a SHA-256 digest gives 64 digits.
        return String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));
    }

    @SuppressWarnings("unused")
    public static class UserInfo {

        public String id;

        public String first_name;
        public String last_name;
        public String email;

        public String product_family;
        public JsonArray rights;

    }

    /**
     * On success with a new login, the account is stored before the listener runs, so the listener
     * already sees a logged-in user.
     */
    public static class UserInfoCallback implements Callback<UserInfo> {

        public static final String TAG = "UserAuthRequest";
        private final Context mContext;
        private final String mToken;
        private final UserInfoResponseListener mOnComplete;
        private final boolean mIsNewsSession;

        public UserInfoCallback(Context context, final String token,
                UserInfoResponseListener onComplete, boolean isNewLogin) {

            this.mContext = context;
            this.mToken = token;
            this.mOnComplete = onComplete;
            this.mIsNewsSession = isNewLogin;

        }

        @Override
        public void success(UserInfo userInfo, Response response) {

            if (this.mIsNewsSession) {
                // Execute the login
                AccountHelper.login(this.mContext, userInfo, this.mToken);
            }

            // Notify the listener
            this.mOnComplete.onSuccess(userInfo);
        }

        @Override
        public void failure(RetrofitError error) {
            // Retrieve status code
            int statusCode = -1;
            if (error != null && error.getResponse() != null) {
                statusCode = error.getResponse().getStatus();
            }

            // Finalize listeners to process a fail
            this.mOnComplete.onFailure(statusCode);

        }
    }

    /**
     * POJO for handling the Json response of the refresh token request
     */
    private static class RefreshToken {

        String token;
    }

    /**
     * Annotated interface for the api service.
     */
    interface UserAuthService {
        /*
         * GET REQUEST_TOKEN
         * hash = EP_SALT + TIMESTAMP, SHA-256
         */
        @GET("/requesttoken/{timestamp}/{hash}")
        void requestToken(
                @Path("timestamp") long timestamp,
                @Path("hash") String hash,
                Callback<JsonObject> callback);

        /*
         * REFRESH TOKEN
         */
        @GET("/token/refresh/{old_token}")
        void refreshToken(@Path("old_token") String old_token, Callback<RefreshToken> callback);

        /*
         *GET USER INFO
         */
        @GET("/user/{token}")
        void getUserInfo(@Path("token") String token, Callback<UserInfo> callback);
    }
}
