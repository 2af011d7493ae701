/*
 * Dialog fragment whose only content is a spinning progress bar.
 */
package nl.jalrezo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.widget.ProgressBar;

/**
 * A dialog with only a spinning progress indicator, shown while a request runs.
 */
public class ProgressDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(getActivity()));
        // Touching outside does not close it; back still can, since cancelability itself is left
        // on.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
