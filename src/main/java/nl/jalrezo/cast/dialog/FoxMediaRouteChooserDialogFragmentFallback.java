/*
 * Opens a list dialog of cast devices by friendly name. The list comes from VideoCastManager, and
 * setRouteSelector only decides whether it is read at all. With no devices, the dialog shows a
 * message and a cancel button. Tapping a name passes the matching device to the manager.
 */
package nl.jalrezo.cast.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.media.MediaRouteSelector;

import com.google.android.gms.cast.CastDevice;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;

/**
 * The cast device chooser that the player opens: it offers the routes of the selector, or says
 * that none is found. A tap on one selects its device and closes the chooser.
 */
public class FoxMediaRouteChooserDialogFragmentFallback extends DialogFragment {

    /**
     * While this is null the device list stays empty, so the dialog shows the no-devices message.
     */
    private MediaRouteSelector mSelector;

    public void setRouteSelector(MediaRouteSelector selector) {
        mSelector = selector;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<CastDevice> devices = mSelector != null ? VideoCastManager.getInstance().getDevices() : new ArrayList<CastDevice>();
        // The names keep the order of the device list, so the tapped index `which` picks the same
        // device.
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getFriendlyName();
        }
        // The message is null when devices exist, so that case shows only the list.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.cast_chooser_title)
                .setMessage(devices.isEmpty() ? getString(R.string.cast_chooser_no_devices) : null)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the list captured when the dialog was built. Devices found after
                        // that are not offered.
                        VideoCastManager.getInstance().onDeviceSelected(devices.get(which));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
