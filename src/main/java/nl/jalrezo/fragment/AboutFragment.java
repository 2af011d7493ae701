/*
 * Shows the app's version name and code, and reports an about view to the tracker on each resume.
 */
package nl.jalrezo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.jalrezo.BuildConfig;
import nl.jalrezo.R;
import nl.jalrezo.util.TrackerManager;

/**
 * About this app: its name and version.
 */
public class AboutFragment extends BaseFragment {

    public static AboutFragment create() {
        return new AboutFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The about_version string formats the build's version name and version code, in that
        // order.
        View view = super.onCreateWithLayout(inflater, container, R.layout.fragment_about);
        ((TextView) view.findViewById(R.id.about_version)).setText(
                getString(R.string.about_version, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen counts as another view.
        TrackerManager.sendView(getActivity(), "about");
    }
}
