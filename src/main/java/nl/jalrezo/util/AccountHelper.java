/*
 * Keeps one account of the app's type in the system AccountManager, storing the access token as
 * the account password and the name, user id, rights JSON and product family as user data strings.
 * init picks the first existing account or registers the placeholder, starts periodic syncs and,
 * when a token exists, fetches user info to update that data and possibly the token. login and
 * logout replace the stored account and restart syncs. The time of the last token write is kept in
 * default shared preferences so that a refresh is asked for once it is over 12 hours old.
 */
package nl.jalrezo.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.CookieManager;

import nl.jalrezo.data.api.auth.UserAuthRequest;
import nl.jalrezo.listener.UserInfoResponseListener;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static holder for the single account of type "jalrezo.nl". When nobody is signed in, a
 * placeholder named DUMMY_ACCOUNT_NAME takes its place. After init, sAccount is therefore non-null
 * unless adding the placeholder and finding it both fail. Signed-in checks compare the account
 * name with DUMMY_ACCOUNT_NAME.
 */
public class AccountHelper {

    private static final String TAG = "AccountHelper";

    public static final String DUMMY_ACCOUNT_NAME = "Fox Sports NL";
    /**
     * Key in default shared preferences for the wall-clock millis of the last password write, set
     * by refreshTokenTimer and read by shouldRefreshToken.
     */
    private static final String SETTING_LAST_TOKEN_UPDATE = "setting_last_token_update";

    /**
     * Both statics are set by init and shared by the whole process; most getters guard against
     * null, but login dereferences sAccountManager directly, so init must run before it.
     */
    private static AccountManager sAccountManager;
    private static Account sAccount;

    public static void init(final Context context) {
        sAccountManager = AccountManager.get(context);
        // When several accounts of this type exist, only the first one returned is used.
        Account[] accountList = sAccountManager.getAccountsByType("jalrezo.nl");
        if (accountList.length > 0) {
            sAccount = accountList[0];
        } else {
            sAccount = newDummyAccount();
        }

        // Runs after sAccount is assigned, as it also does in login and logout.
        SyncHelper.initPeriodicSyncs();
        checkUserToken(context);
    }

    /**
     * getPassword returns null for the placeholder, so user info is only fetched for a real
     * account. On success the stored data is overwritten and the token is refreshed only if its
     * last write is over 12 hours old; on any failure a refresh is always tried.
     */
    private static void checkUserToken(final Context context) {
        String token = getPassword();

        if (token != null && token.length() > 0) {
            UserAuthRequest.getUserInfo(context, token, new UserInfoResponseListener() {
                @Override
                public void onSuccess(UserAuthRequest.UserInfo info) {
                    setNewUserData(info);
                    if (shouldRefreshToken(context)) {
                        // Reads the password again instead of reusing the captured token, so
                        // whatever is stored when the callback runs is sent.
                        UserAuthRequest.refreshToken(context, AccountHelper.getPassword());
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    UserAuthRequest.refreshToken(context, AccountHelper.getPassword());
                }
            }, false);
        }
    }

    /**
     * Clears WebView cookies first, with the asynchronous no-callback call on API 21+ and the
     * older call below it, then drops the account through logout.
     */
    public static void clearAndLogOut() {
        CookieManager cookieMan = CookieManager.getInstance();
        if (null != cookieMan) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieMan.removeAllCookies(null);
            } else {
                cookieMan.removeAllCookie();
            }
        }
        logout();
    }

    /**
     * Registers the placeholder with no password and rights ["free"]; addAccountExplicitly returns
     * false when the account already exists, and the fallback lookup by name can still return
     * null.
     */
    private static Account newDummyAccount() {
        Account acc = new Account(DUMMY_ACCOUNT_NAME, "jalrezo.nl");
        Bundle userdata = new Bundle();

        userdata.putString("rights", "[\"free\"]");
        if (sAccountManager == null || !sAccountManager.addAccountExplicitly(acc, null, userdata))
            acc = findAccountByUsername(DUMMY_ACCOUNT_NAME);

        return acc;
    }

    public static Account getAccount() {
        return sAccount;
    }

    /**
     * The removal is requested with no callback, so the placeholder is added without waiting for
     * it to finish.
     */
    public static void logout() {
        removeAccount();
        sAccount = newDummyAccount();
        SyncHelper.initPeriodicSyncs();
    }

    /**
     * Only looks at the account name, not at whether a password is stored.
     */
    public static boolean isLoggedIn() {
        return sAccount != null && !DUMMY_ACCOUNT_NAME.equals(sAccount.name);
    }

    /**
     * Returns null before init or for the placeholder; callers such as getAdExtrasString and
     * FavoriteManager.cleanUp treat null as signed out.
     */
    public static String getPassword() {
        return sAccountManager != null && sAccount != null && !DUMMY_ACCOUNT_NAME.equals(sAccount.name)
            ? sAccountManager.getPassword(sAccount) : null;
    }

    /**
     * Stores the token and restarts the 12 hour timer only for a real account; returns false for
     * the placeholder or before init.
     */
    public static boolean setPassword(Context context, String password) {
        boolean success = false;
        if (sAccountManager != null && sAccount != null && !DUMMY_ACCOUNT_NAME.equals(sAccount.name)) {
            sAccountManager.setPassword(sAccount, password);
            refreshTokenTimer(context);
            success = true;
        }
        return success;
    }

    /**
     * The account is named by the user's email. The current account is removed first, and sAccount
     * changes and syncs restart only when adding the new account succeeds.
     */
    public static void login(final Context context, final UserAuthRequest.UserInfo userInfo, final String accessToken) {

        String username = userInfo.email;
        Account acc = new Account(username, "jalrezo.nl");
        Bundle userdata = new Bundle();

        userdata.putString(
            "name", userInfo.first_name + " " + userInfo.last_name);
        userdata.putString("user_id", userInfo.id);
        // Rights are stored as a JSON array string, defaulting to ["free"] so getRights can always
        // parse a list.
        userdata.putString("rights", userInfo.rights != null ? userInfo.rights.toString() : "[\"free\"]");
        userdata.putString("product_family", userInfo.product_family != null ? userInfo.product_family : "");

        removeAccount();
        if (sAccountManager.addAccountExplicitly(acc, accessToken, userdata)) {
            Log.d(TAG, "account created");
            sAccount = acc;
            SyncHelper.initPeriodicSyncs();
        }
    }

    /**
     * Overwrites the same four keys that login writes, on whichever account is current,
     * placeholder included, with the same defaults.
     */
    public static void setNewUserData(final UserAuthRequest.UserInfo userInfo) {
        if (sAccount != null) {
            sAccountManager.setUserData(
                sAccount, "name", userInfo.first_name + " " + userInfo.last_name);
            sAccountManager.setUserData(sAccount, "user_id", userInfo.id);
            sAccountManager.setUserData(
                sAccount, "rights", userInfo.rights != null ? userInfo.rights.toString() : "[\"free\"]");
            sAccountManager.setUserData(
                sAccount, "product_family", userInfo.product_family != null ? userInfo.product_family : "");
        }
    }

    /**
     * Returns "" before init; getUserData gives null when the key was never set, as on the
     * placeholder.
     */
    public static String getFullName() {
        return sAccountManager != null && sAccount != null
            ? sAccountManager.getUserData(sAccount, "name") : "";
    }

    public static String getUserId() {
        return sAccountManager != null && sAccount != null
            ? sAccountManager.getUserData(sAccount, "user_id") : "";
    }

    /**
     * Exact string match against each array element; false when userRight is null or the array is
     * empty.
     */
    private static boolean checkUserRights(String userRight, JSONArray userRights) {
        boolean authorized = false;
        if (userRight != null) {
            for (int i = 0; i < userRights.length(); i++) {
                if (userRight.equals(userRights.optString(i))) {
                    authorized = true;
                    break;
                }
            }
        }
        return authorized;
    }

    /**
     * True when any one listed right appears in the stored rights. Example: rights
     * {"premium","free"} with stored ["free"] fails on "premium", matches on "free" and returns
     * true. Null entries are skipped, and unparsable or missing stored rights give false.
     */
    public static boolean checkUserRights(String[] rights) {
        // A stream without required rights is open to everyone
        boolean authorized = rights == null || rights.length == 0;

        if (!authorized) {
            JSONArray userRights = getRights();

            if (userRights != null) {
                for (String right : rights) {
                    if (right != null && checkUserRights(right, userRights)) {
                        authorized = true;
                        break;
                    }
                }
            }
        }

        return authorized;
    }

    /**
     * Value for the ads "login_status" extra: "free" when signed out, otherwise the product
     * family, or "login" when none is stored.
     */
    public static String getAdExtrasString() {
        String r;
        if (getPassword() != null && sAccount != null) {
            r = sAccountManager.getUserData(sAccount, "product_family");
            if (r == null || r.length() == 0)
                r = "login";
        } else
            r = "free";

        return r;
    }

    /**
     * Same choice as getAdExtrasString with different labels: "not signed in", the product family,
     * or "no subscription".
     */
    public static String getCustomDimension() {
        String r;
        if (getPassword() != null && sAccount != null) {
            r = sAccountManager.getUserData(sAccount, "product_family");
            if (r == null || r.length() == 0)
                r = "no subscription";
        } else
            r = "not signed in";

        return r;
    }

    /**
     * API 22+ uses the four-argument removeAccount, older versions the three-argument one; both
     * run asynchronously with no callback, and sAccount is left unchanged here.
     */
    private static void removeAccount() {
        if (sAccount != null && sAccountManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                sAccountManager.removeAccount(sAccount, null, null, null);
            } else {
                sAccountManager.removeAccount(sAccount, null, null);
            }
        }
    }

    public static boolean shouldRefreshToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastUpdate = prefs.getLong(SETTING_LAST_TOKEN_UPDATE, 0);
        // 12*60*60*1000 is 43,200,000 ms and fits in an int. An unset preference reads as 0, so
        // the first check always asks for a refresh.
        return System.currentTimeMillis() - lastUpdate > 12 * 60 * 60 * 1000;
    }

    public static void refreshTokenTimer(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk asynchronously; the in-memory value is visible to
        // shouldRefreshToken at once.
        prefs.edit().putLong(SETTING_LAST_TOKEN_UPDATE, System.currentTimeMillis()).apply();
    }

    /**
     * Returns null before init, when no rights are stored, or when the stored string is not a
     * valid JSON array, since the parse exception is ignored.
     */
    public static JSONArray getRights() {
        JSONArray rights = null;
        try {
            if (sAccountManager != null && sAccount != null) {
                String tmp = sAccountManager.getUserData(sAccount, "rights");
                if (tmp != null)
                    rights = new JSONArray(tmp);
            }
        } catch (JSONException ignore) {

        }
        return rights;
    }

    /**
     * Returns null when the manager is missing, the name is empty or no account matches; the
     * comparison is exact and case-sensitive.
     */
    private static Account findAccountByUsername(String userName) {
        Account acc = null;
        if (sAccountManager == null)
            return acc;

        if (userName.length() > 0) {
            Account[] accountList = sAccountManager.getAccountsByType("jalrezo.nl");
            for (Account account1 : accountList) {
                if (account1.name.equals(userName)) {
                    acc = account1;
                    break;
                }
            }
        }

        return acc;
    }
}
