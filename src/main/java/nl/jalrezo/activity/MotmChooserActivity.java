/*
 * Lets the user choose one player from a timeline item's home and away squads. start serialises
 * the item to JSON in the intent, onCreate reads it back, loads both team crests and gives each
 * squad list its own MotmPickerAdapter with this activity as listener, and selectedPlayer sends
 * the vote, saves a local result and closes.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Bind;

import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.adapter.MotmPickerAdapter;
import nl.jalrezo.data.api.soccer.SoccerVoteRequest;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResult;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.MediaHelper;

public class MotmChooserActivity extends DetailActivity implements MotmPickerAdapter.MotmPlayerPickedListener {

    private static final String ARG_MOTM_DATA = "arg_motm_data";
    @Bind(R.id.motm_team_crest_home)
    ImageView mCrestHome;
    @Bind(R.id.motm_team_crest_away)
    ImageView mCrestAway;
    @Bind(R.id.motm_picker_home)
    RecyclerView mPickerHome;
    @Bind(R.id.motm_picker_away)
    RecyclerView mPickerAway;
    private TimelineItemSoccerMotm mMotmData;

    public static void start(Context context, TimelineItemSoccerMotm data) {
        Intent intent = new Intent(context, MotmChooserActivity.class);
        intent.putExtra(ARG_MOTM_DATA, GsonHelper.getInstance().toJson(data));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_motm_chooser);
        // Without the extra there is nothing to show, so the activity finishes right after its
        // layout is set and mMotmData stays null.
        if (getIntent() == null || !getIntent().hasExtra(ARG_MOTM_DATA)) {
            finish();
            return;
        }
        mMotmData = GsonHelper.getInstance().fromJson(getIntent().getStringExtra(ARG_MOTM_DATA), TimelineItemSoccerMotm.class);

        Picasso.with(this).load(MediaHelper.getGenericSquareUrl(this, mMotmData.match.teamHomeLogo))
                .placeholder(R.drawable.icn_placeholder_crest_dark).into(mCrestHome);
        Picasso.with(this).load(MediaHelper.getGenericSquareUrl(this, mMotmData.match.teamAwayLogo))
                .placeholder(R.drawable.icn_placeholder_crest_dark).into(mCrestAway);

        mPickerHome.setLayoutManager(new LinearLayoutManager(this));
        mPickerAway.setLayoutManager(new LinearLayoutManager(this));

        // Both adapters report to this activity; the last argument is true only for the home list.
        mPickerHome.setAdapter(new MotmPickerAdapter(this, this, mMotmData.homePlayers, true));
        mPickerAway.setAdapter(new MotmPickerAdapter(this, this, mMotmData.awayPlayers, false));
    }

    @Override
    public void selectedPlayer(SoccerPlayer player, boolean isHome) {
        if (mMotmData != null) {
            SoccerVoteRequest.vote(this, player.id, mMotmData.match.id, AccountHelper.getPassword());
            SoccerMotmResult.create(getContentResolver(), mMotmData, player, isHome).saveInBackground(getContentResolver(), null);
        }

        finish();
    }
}
