/*
 * Launches DivaLauncher with the player's parameters packed as intent extras. The shorter overload
 * forwards to the longer one with the Chromecast button visible by default. The longer one
 * converts the relative deep link to an int, uppercases a non-empty absolute deep link, and starts
 * the activity without a transition animation.
 */
package com.renrovo.diva.presentation;

import android.content.Context;
import android.content.Intent;

public class Starter {

	/**
	 * Extra key for the Chromecast button flag, visible within this package.
	 */
	final static String CHROMECAST_VISIBILITY = "diva.chromecast.isVisible";

	public static void startDivaPlayer(Context context, String configurationFile, String masterKey, String videoId,
                                       boolean matchMode, String relativeDeepLink, String absoluteDeepLink, String errorMessage, String cs1, String cs2,
                                       String cs3, String cs4, String cs5, String userCookieName) {
        startDivaPlayer(context, configurationFile, masterKey, videoId, matchMode, relativeDeepLink, absoluteDeepLink, errorMessage,
                cs1, cs2, cs3, cs4, cs5, userCookieName, IS_CHROMECAST_VISIBLE_BY_DEFAULT);
    }

    public static final boolean IS_CHROMECAST_VISIBLE_BY_DEFAULT = true;

    public static void startDivaPlayer(Context context, String configurationFile, String masterKey, String videoId,
                                       boolean matchMode, String relativeDeepLink, String absoluteDeepLink, String errorMessage, String cs1, String cs2,
                                       String cs3, String cs4, String cs5, String userCookieName, boolean shallShowChromecastButton) {
		Intent intent = new Intent(context, DivaLauncher.class);
		intent.putExtra(DivaLauncher.EXTRA_URL_CONFIGURATION, configurationFile);
		intent.putExtra(DivaLauncher.EXTRA_MASTER_KEY, masterKey);
		intent.putExtra(DivaLauncher.EXTRA_VIDEO_ID, videoId);
		intent.putExtra(DivaLauncher.EXTRA_MODE_MATCH, matchMode);
		// The relative deep link is stored as an int: "30" becomes 30, while null or non-numeric
		// text such as "abc" becomes -1.
		intent.putExtra(DivaLauncher.EXTRA_DEEPLINK_RELATIVE, safeInt(relativeDeepLink));

		// The absolute link extra is added only when non-null and non-empty; "ab12" is sent as
		// "AB12".
		if (absoluteDeepLink != null && absoluteDeepLink.equals("") == false) {
			intent.putExtra(DivaLauncher.EXTRA_DEEPLINK_ABSOLUTE,
                    absoluteDeepLink.toUpperCase());
        }

		intent.putExtra(DivaLauncher.EXTRA_CS1, cs1);
		intent.putExtra(DivaLauncher.EXTRA_CS2, cs2);
		intent.putExtra(DivaLauncher.EXTRA_CS3, cs3);
		intent.putExtra(DivaLauncher.EXTRA_CS4, cs4);
		intent.putExtra(DivaLauncher.EXTRA_CS5, cs5);
		intent.putExtra(DivaLauncher.EXTRA_ERROR_MESSAGE, errorMessage);
		// The user cookie name goes under the entitlement credentials key, which MulticamActivity
		// reads back as its auth token.
		intent.putExtra(Diva.EXTRA_ENTITLEMENT_SESSION_CREDENTIALS, userCookieName);
        intent.putExtra(CHROMECAST_VISIBILITY, shallShowChromecastButton);

		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	/**
	 * Returns -1 for null or any parse failure, including overflow such as "99999999999".
	 */
	private static int safeInt(String value) {
		int res = -1;
		try {
			if (value != null)
				res = Integer.parseInt(value);
		} catch (Exception ex) {
		}
		return res;
	}

}
