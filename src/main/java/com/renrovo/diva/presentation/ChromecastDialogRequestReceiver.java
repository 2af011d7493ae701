/*
 * Listens for popup-request broadcasts, pulls the ChromecastFragment carried in the intent, and
 * shows it as a dialog in the given activity, replacing any dialog already shown under the same
 * tag.
 */
package com.renrovo.diva.presentation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChromecastDialogRequestReceiver extends BroadcastReceiver {

    private static final String FRAGMENT_TAG = "ChromecastPopupFragment";
    private final Activity divaActivity;


    public ChromecastDialogRequestReceiver(Activity divaActivity) {
        this.divaActivity = divaActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Null when the intent lacks the popup extra or extraction fails; such broadcasts are
        // ignored.
        ChromecastFragment chromecastFragment = DivaChromecast.getChromecastFragmentFrom(intent);

        if(chromecastFragment != null) {
            showFragment(chromecastFragment);
        }


    }

    private void showFragment(ChromecastFragment chromecastFragment) {

        FragmentTransaction fragmentTransaction = divaActivity.getFragmentManager().beginTransaction();
        // Looked up by the shared tag so a previously shown popup is removed in the same
        // transaction before the new one is shown.
        Fragment previous = divaActivity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (previous != null) {
            fragmentTransaction.remove(previous);
        }

        // Added to the back stack so the back button undoes the transaction.
        fragmentTransaction.addToBackStack(null);

        chromecastFragment.show(fragmentTransaction, FRAGMENT_TAG);
    }
}
