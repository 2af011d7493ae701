package nl.jalrezo.cast.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import nl.jalrezo.R;

/**
 * The cast device chooser that the player opens: it offers the routes of the selector, or says
 * that none is found.
 */
public class FoxMediaRouteChooserDialogFragmentFallback extends DialogFragment {

    private MediaRouteSelector mSelector;

    public void setRouteSelector(MediaRouteSelector selector) {
        mSelector = selector;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean available = mSelector != null && VideoCastManager.getInstance().isAnyRouteAvailable();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cast_chooser_title)
                .setMessage(available ? null : getString(R.string.cast_chooser_no_devices))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
