/*
 * Shows the tennis standings for one group, with the group name as the toolbar title and a
 * standings fragment built from the group id. start packs both values into the launch intent, and
 * onCreate reads them back.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import nl.jalrezo.R;
import nl.jalrezo.fragment.sports.tennis.TennisStandingsFragment;
import nl.jalrezo.view.CenterToolbar;

public class TennisStandingsActivity extends SubActivity {
    private static final String ARG_GROUP_ID = "group_id";
    private static final String ARG_GROUP_NAME = "group_name";

    public static void start(final Context context, long groupId, String groupName) {
        Intent activityIntent = new Intent(context, TennisStandingsActivity.class);
        activityIntent.putExtra(ARG_GROUP_ID, groupId);
        activityIntent.putExtra(ARG_GROUP_NAME, groupName);
        context.startActivity(activityIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The two-argument call uses the layout without a drawer, so the toolbar shows a back
        // arrow.
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_tennis_standings);

        if (mToolbar instanceof CenterToolbar) {
            ((CenterToolbar) mToolbar).setTitle(getIntent().getStringExtra(ARG_GROUP_NAME));
        }

        // The fragment is added only on first creation, because after a restore the fragment
        // manager brings it back. A missing id reaches the fragment as -1.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame,
                    TennisStandingsFragment.create(getIntent().getLongExtra(ARG_GROUP_ID, -1))).commit();
        }
    }
}
