/*
 * A static push settings page for matches whose single link opens the scoreboard screen and
 * reports its own view to the tracker.
 */
package nl.jalrezo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import nl.jalrezo.R;
import nl.jalrezo.activity.ScoreboardActivity;
import nl.jalrezo.util.TrackerManager;

public class PushSettingsMatchesFragment extends BaseFragment {

    public PushSettingsMatchesFragment() {
    }

    public static PushSettingsMatchesFragment create() {
        return new PushSettingsMatchesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_push_matches);
    }

    @OnClick(R.id.scoreboard_link_go)
    public void onClickScoreboard() {
        // Relies on the fragment being attached, as getActivity() supplies the context.
        ScoreboardActivity.start(getActivity(), false);
    }

    @Override
    public void logView() {
        // Skipped when detached, since sending the view needs the activity.
        if (getActivity() != null) {
            TrackerManager.sendView(getActivity(), "push-settings/matches");
        }
    }
}
