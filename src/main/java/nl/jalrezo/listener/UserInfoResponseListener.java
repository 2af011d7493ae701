/*
 * Receives either the user info of a successful request or an error code.
 */
package nl.jalrezo.listener;

import nl.jalrezo.data.api.auth.UserAuthRequest;

public interface UserInfoResponseListener {
    void onSuccess(UserAuthRequest.UserInfo info);

    void onFailure(int errorCode);
}
