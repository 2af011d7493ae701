/*
 * Builds the statistics tab of a soccer match detail screen from a SoccerMatch: general rows,
 * goals, cards and substitutions, lineups, pre-match or in-match statistics, and a
 * man-of-the-match block, each in its own bound container. updateMatch drives every refresh. Apart
 * from the general rows, each section posts a Runnable to FoxDbProvider's database handler that
 * fills missing fields of the shared match from the ContentResolver. That Runnable then posts a
 * second one to mHandler, which clears and rebuilds the section's container. Loaded data stays on
 * the match object, and the vote result stays in mMotmResult, so later updates skip those queries.
 * onCreate must create mHandler before the first update.
 */
package nl.jalrezo.fragment.sports.soccer;

import android.content.ContentResolver;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.activity.MotmChooserActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.soccercard.SoccerCard;
import nl.jalrezo.data.db.model.soccercard.SoccerCardColumns;
import nl.jalrezo.data.db.model.soccercard.SoccerCardCursor;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoal;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalColumns;
import nl.jalrezo.data.db.model.soccergoal.SoccerGoalCursor;
import nl.jalrezo.data.db.model.soccerlineup.SoccerLineup;
import nl.jalrezo.data.db.model.soccerlineuppositions.SoccerLineupPositions;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsCursor;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatisticsSelection;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResult;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultCursor;
import nl.jalrezo.data.db.model.soccermotmresult.SoccerMotmResultSelection;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitution;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionColumns;
import nl.jalrezo.data.db.model.soccersubstitution.SoccerSubstitutionCursor;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmCursor;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmSelection;
import nl.jalrezo.data.type.CardType;
import nl.jalrezo.data.type.SoccerMatchStatus;
import nl.jalrezo.data.type.TeamSide;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.MatchTabSwitchListener;
import nl.jalrezo.listener.SoccerMatchDetailListener;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.MatchDetailScrollView;
import nl.jalrezo.view.lineup.LineupView;
import nl.jalrezo.view.lineup.model.TeamFormation;

/**
 * Receives new match data through updateMatch and tab changes through onTabSwitched. The hosting
 * activity must be a SoccerMatchDetailActivity, because onActivityCreated casts to it.
 */
public class SoccerMatchDetailStatsFragment extends BaseFragment implements SoccerMatchDetailListener, MatchTabSwitchListener
{
    /**
     * Bundle key under which create stores the match id.
     */
    private static final String ARG_MATCH_ID = "arg_match_id";

    /**
     * Scrolling container for the whole tab, handed to the shared MatchDetailScrollView when tabs
     * switch.
     */
    @Bind(R.id.soccer_match_detail_events_scroll_container)
    ScrollView mScrollView;

    /**
     * Holds the label and value rows. updateMatch treats a null value here as views not yet bound
     * and does nothing.
     */
    @Bind(R.id.soccer_match_detail_general)
    ViewGroup mContainerGeneral;

    /**
     * Rebuilt by populateEvents with the goal, card and substitution rows.
     */
    @Bind(R.id.soccer_match_detail_events)
    ViewGroup mContainerEvents;

    /**
     * Rebuilt by populateLineup with the pitch view and the starter and bench lists.
     */
    @Bind(R.id.soccer_match_detail_lineup)
    ViewGroup mContainerLineup;

    /**
     * Rebuilt by populatePreMatchStats or populateResultStats, chosen by match status; addStat
     * also appends its header and bar rows here.
     */
    @Bind(R.id.soccer_match_detail_stats)
    ViewGroup mContainerStats;

    /**
     * Rebuilt by populateMotm with a vote prompt, the user's own vote, or the winner.
     */
    @Bind(R.id.soccer_match_detail_motm)
    ViewGroup mContainerMotm;

    /**
     * Created in onCreate on the thread that runs the lifecycle callbacks, so Runnables posted
     * here change views on that thread and not on the database handler's thread.
     */
    private Handler mHandler;
    /**
     * Set on the first call to getLayoutInflater. The lineup pitch and the man-of-the-match views
     * read the field directly, so they depend on an earlier call having filled it.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Lowercased "home - away" name. It is set once, on the first update with a match, and used
     * only to build the tracked view path; logView sends nothing while it is null.
     */
    private String mMatchName;
    /**
     * Vote result loaded once per fragment on the database thread and read on the UI thread. It is
     * not keyed by match, so later updates keep the first result found.
     */
    private SoccerMotmResult mMotmResult;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; callers
     * use create to build one with arguments.
     */
    public SoccerMatchDetailStatsFragment() { }

    /**
     * Factory that stores the match id in the arguments bundle so it survives recreation. The
     * match shown comes from the activity in onActivityCreated.
     */
    public static SoccerMatchDetailStatsFragment create(long matchId)
    {
        Bundle args = new Bundle();
        args.putLong(ARG_MATCH_ID, matchId);
        SoccerMatchDetailStatsFragment fragment = new SoccerMatchDetailStatsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A Handler built with no Looper binds to the current thread's Looper, here the main one.
        // It becomes the target for the UI stage of every populate method.
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates this tab's layout through BaseFragment's helper.
        return onCreateWithLayout(inflater, container, R.layout.fragment_soccer_match_detail_stats);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The first fill happens here because getMatch and the ContentResolver both need the
        // activity. Later updateMatch calls rebuild every section the same way.
        updateMatch(((SoccerMatchDetailActivity) getActivity()).getMatch());
    }

    @Override
    public void logView()
    {
        // Sends a screen view only when attached, not on a tablet, and once mMatchName is known.
        // For example, teams "Team A" and "Team B" give the path soccer/match/team a - team
        // b/stats.
        if (getActivity() != null && !ViewManager.isTablet(getActivity()) && mMatchName != null)
        {
            TrackerManager.sendView(getActivity(), String.format("soccer/match/%s/stats", mMatchName));
        }
    }

    @Override
    public void updateMatch(SoccerMatch match)
    {
        // Calls that arrive before the bound views exist, or with a null match, are dropped, not
        // queued.
        if (mContainerGeneral != null && match != null)
        {
            // Only the first update sets the name, and it logs at once only when the fragment is
            // the tab the user sees; otherwise no view is logged here.
            if (mMatchName == null)
            {
                mMatchName = (match.teamHomeName + " - " + match.teamAwayName).toLowerCase();
                if(getUserVisibleHint()) {
                    logView();
                }
            }

            // General rows are built synchronously. The other sections only post work, so their
            // containers change later, after their own queries finish.
            populateGeneral(match);
            populateEvents(match);
            populateLineup(match);

            // Pre-match status (programm) shows head-to-head, top scorers, recent results and
            // standings; every other status shows the in-match counters.
            if (match.status == SoccerMatchStatus.programm)
            {
                populatePreMatchStats(match);
            }
            else
            {
                populateResultStats(match);
            }

            // The man-of-the-match block does not depend on status and is rebuilt on every update.
            populateMotm(match);
        }
    }

    /**
     * Builds the inflater from the activity on first use and reuses it afterwards; most row
     * builders go through here.
     */
    private LayoutInflater getLayoutInflater()
    {
        if (mLayoutInflater == null)
        {
            mLayoutInflater = LayoutInflater.from(getActivity());
        }
        return mLayoutInflater;
    }

    @UiThread
    private void populateGeneral(SoccerMatch match)
    {
        // Clear all views
        mContainerGeneral.removeAllViews();

        // General info
        if (match.competitionName != null)
        {
            addGeneralRow(R.string.soccer_label_match_competition, match.competitionName);
        }
        if (match.stadiumName != null)
        {
            addGeneralRow(R.string.soccer_label_match_stadium, match.stadiumName);
        }
        if (match.referee != null && !match.referee.isEmpty())
        {
            addGeneralRow(R.string.soccer_label_match_referee, match.referee);
        }
    }

    /**
     * Loads missing lineups on the database handler, then rebuilds the lineup container on the UI
     * thread. It adds a formation pitch when both formations and eleven players per side are
     * known, then the starters and the bench in home and away columns.
     */
    private void populateLineup(final SoccerMatch match)
    {
        // Taken on the calling thread while the activity is attached, before the work moves to the
        // database handler.
        final ContentResolver contentResolver = getActivity().getContentResolver();
        Handler handler = FoxDbProvider.getDbHandler();
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                // A lineup is fetched only when it is not already on the match and its database id
                // is nonzero, so a zero id leaves it null and the section empty.
                if (match.lineupHome == null && match.lineupHomeDbId != 0)
                {
                    match.lineupHome = SoccerLineup.getByDbId(contentResolver, match.lineupHomeDbId, 2);
                }
                if (match.lineupAway == null && match.lineupAwayDbId != 0)
                {
                    match.lineupAway = SoccerLineup.getByDbId(contentResolver, match.lineupAwayDbId, 2);
                }

                // Populate views
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Clear all views
                        mContainerLineup.removeAllViews();

                        // Returns right after the clear, so without both lineups and both player
                        // lists the section shows nothing, not even its header.
                        if (match.lineupHome == null || match.lineupAway == null || match.lineupHome.players == null || match.lineupAway.players == null) {
                            return;
                        }

                        addHeader(mContainerLineup, R.string.soccer_header_match_lineup, false);

                        // Both formations must be non-null, non-empty and not the string "0".
                        // Otherwise the pitch is skipped, but the player lists still follow.
                        if (match.lineupHome.formation != null && match.lineupHome.formation.length() != 0 && !"0".equals(match.lineupHome.formation)
                                && match.lineupAway.formation != null && match.lineupAway.formation.length() != 0 && !"0".equals(match.lineupAway.formation))
                        {
                            View lineup = mLayoutInflater.inflate(R.layout.view_lineup, mContainerLineup, false);

                            // make formation 1-2-3-4 notation instead of 1234
                            String homeForm = getFormationName(match.lineupHome.formation);
                            String awayForm = getFormationName(match.lineupAway.formation);
                            ((TextView) lineup.findViewById(R.id.lineup_type_home)).setText(homeForm);
                            ((TextView) lineup.findViewById(R.id.lineup_type_away)).setText(awayForm);

                            TeamFormation homeFormation = new TeamFormation(match.lineupHome, true);
                            TeamFormation awayFormation = new TeamFormation(match.lineupAway, false);

                            // The pitch is added only when each side has at least eleven players
                            // in its TeamFormation. With fewer, the inflated view is dropped and
                            // only the lists below appear.
                            if (homeFormation.getPlayersCount() >= 11 && awayFormation.getPlayersCount() >= 11)
                            {
                                ((LineupView) lineup.findViewById(R.id.soccer_match_lineup_home)).setFormation(homeFormation);
                                ((LineupView) lineup.findViewById(R.id.soccer_match_lineup_away)).setFormation(awayFormation);

                                mContainerLineup.addView(lineup);
                            }
                        }

                        // Starters and bench each get a sub-header and a two-column view inflated
                        // from the same layout, with home rows in one column and away rows in the
                        // other.
                        addHeader(mContainerLineup, R.string.soccer_header_match_core_players, true);

                        View lineups = getLayoutInflater().inflate(R.layout.view_match_detail_lineup, mContainerLineup, false);

                        ViewGroup homeLineUp = (ViewGroup)lineups.findViewById(R.id.match_lineup_home);
                        addPlayers(homeLineUp, R.layout.view_match_lineup_row_home, match.lineupHome.players);

                        ViewGroup awayLineUp = (ViewGroup)lineups.findViewById(R.id.match_lineup_away);
                        addPlayers(awayLineUp, R.layout.view_match_lineup_row_away, match.lineupAway.players);

                        mContainerLineup.addView(lineups);

                        addHeader(mContainerLineup, R.string.soccer_header_match_bench_players, true);

                        View reserves = getLayoutInflater().inflate(R.layout.view_match_detail_lineup, mContainerLineup, false);

                        ViewGroup homeReserves = (ViewGroup)reserves.findViewById(R.id.match_lineup_home);
                        // Bench rows come from each lineup's SoccerPlayer list, not from the
                        // positions list used for starters.
                        addReserves(homeReserves, R.layout.view_match_lineup_row_home, match.lineupHome.reservePlayers);

                        ViewGroup awayReserves = (ViewGroup)reserves.findViewById(R.id.match_lineup_away);
                        addReserves(awayReserves, R.layout.view_match_lineup_row_away, match.lineupAway.reservePlayers);

                        mContainerLineup.addView(reserves);
                    }

                    @NonNull
                    private String getFormationName(String formationNameRaw)
                    {
                        // When the raw text has no dash and is longer than one character, a dash
                        // goes between every pair of characters. For example, "442" fills a 5-char
                        // array as 4,-,4,-,2, giving "4-4-2". Text with a dash or of length one
                        // passes through unchanged, and null becomes the empty string.
                        String formationName = formationNameRaw == null ? "" : formationNameRaw;
                        if (!formationName.contains("-") && formationName.length() > 1)
                        {
                            int newIndex = 0;
                            // Room for n characters plus n-1 dashes.
                            char[] newFormationName = new char[formationName.length() + formationName.length() - 1];
                            for (int i = 0; i < formationName.length(); i++)
                            {
                                newFormationName[newIndex] = formationName.charAt(i);
                                // No dash follows the last character. newIndex moves twice on a
                                // dash step, once for the dash and once for the next digit's slot.
                                if (i != formationName.length() -1)
                                {
                                    newFormationName[++newIndex] = '-';
                                }
                                newIndex++;
                            }
                            formationName = new String(newFormationName);
                        }
                        return formationName;
                    }
                });
            }
        });
    }

    @UiThread
    private void addPlayers(ViewGroup lineUpView, @LayoutRes int playerLayoutRes, List<SoccerLineupPositions> players)
    {
        // Players without a last name are left out. The jersey number is shown as the text of its
        // value.
        for (SoccerLineupPositions player : players)
        {
            if (player.playerLastName != null)
            {
                View playerView = getLayoutInflater().inflate(playerLayoutRes, lineUpView, false);

                ((TextView)playerView.findViewById(R.id.soccer_lineup_player_jersey_number)).setText(String.valueOf(player.jerseyNumber));
                ((TextView)playerView.findViewById(R.id.soccer_lineup_player_name)).setText(player.playerLastName);

                lineUpView.addView(playerView);
            }
        }
    }

    @UiThread
    private void addReserves(ViewGroup lineUpView, @LayoutRes int playerLayoutRes, List<SoccerPlayer> players)
    {
        // Uses the same row layout as starters but reads SoccerPlayer.lastName; players lacking it
        // are skipped.
        for (SoccerPlayer player : players)
        {
            if (player.lastName != null)
            {
                View playerView = getLayoutInflater().inflate(playerLayoutRes, lineUpView, false);

                ((TextView)playerView.findViewById(R.id.soccer_lineup_player_jersey_number)).setText(String.valueOf(player.jerseyNumber));
                ((TextView)playerView.findViewById(R.id.soccer_lineup_player_name)).setText(player.lastName);

                lineUpView.addView(playerView);
            }
        }
    }

    @UiThread
    private void addGeneralRow(@StringRes int textLabelRes, String textValue)
    {
        // Inflated with the container as parent for layout params but not attached, then added
        // explicitly below.
        View view = getLayoutInflater().inflate(R.layout.view_soccer_match_general, mContainerGeneral, false);

        ((TextView) view.findViewById(R.id.soccer_match_general_label)).setText(textLabelRes);
        ((TextView) view.findViewById(R.id.soccer_match_general_value)).setText(textValue);

        mContainerGeneral.addView(view);
    }

    /**
     * Loads goals, cards and substitutions on the database handler, each only while its list on
     * the match is still null. Then it rebuilds the events container on the UI thread.
     */
    private void populateEvents(final SoccerMatch match)
    {
        final ContentResolver contentResolver = getActivity().getContentResolver();
        Handler handler = FoxDbProvider.getDbHandler();
        handler.post(new Runnable()
        {
            @Override
            public void run()
                {
                // Add goals
                    if (match.goals == null)
                    {
                        // Adds the scorer's last name, under the alias read below, to the full
                        // goal projection. The URI carries player_recursion=1, and rows are
                        // limited to this match's _id and ordered by minute.
                        List<String> projectionList = new ArrayList<>();
                        projectionList.addAll(Arrays.asList((String[])SoccerGoalColumns.FULL_PROJECTION));
                        projectionList.add("soccer_player.last_name AS player_last_name");
                        SoccerGoalCursor cursor = new SoccerGoalCursor(contentResolver.query(SoccerGoalColumns.CONTENT_URI.buildUpon()
                                .appendQueryParameter("player_recursion", "1").build(),
                                projectionList.toArray(new String[projectionList.size()]), "match__id=?", new String[]{String.valueOf(match._id)}, "minute"));
                        // The list is created only when at least one row exists. With none, goals
                        // stays null and the next update queries again.
                        if (cursor.moveToFirst())
                        {
                            match.goals = new ArrayList<>();
                            do
                            {
                                // Each row becomes a SoccerGoal. The name is read separately from
                                // the alias column and is null when that column is empty.
                                SoccerGoal goal = cursor.get(null, cursor.getPosition(), false, 0);
                                goal.playerName = cursor.getStringOrNull("player_last_name");
                                match.goals.add(goal);
                            } while (cursor.moveToNext());
                        }
                        // Closed on both paths, after every row has been copied into the list.
                        cursor.close();
                    }

                    // Add cards
                    if (match.cards == null)
                    {
                        // Same pattern as for goals, with the carded player's last name under the
                        // same alias.
                        List<String> projectionList = new ArrayList<>();
                        projectionList.addAll(Arrays.asList((String[])SoccerCardColumns.FULL_PROJECTION));
                        projectionList.add("soccer_player.last_name AS player_last_name");
                        SoccerCardCursor cursor = new SoccerCardCursor(contentResolver.query(SoccerCardColumns.CONTENT_URI.buildUpon()
                                .appendQueryParameter("player_recursion", "1").build(),
                                projectionList.toArray(new String[projectionList.size()]), "match__id=?", new String[]{String.valueOf(match._id)}, "minute"));
                        if (cursor.moveToFirst())
                        {
                            match.cards = new ArrayList<>();
                            do
                            {
                                SoccerCard card = cursor.get(null, cursor.getPosition(), false, 0);
                                card.playerName = cursor.getStringOrNull("player_last_name");
                                match.cards.add(card);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }

                    // Add substitutions
                    if (match.substitutions == null)
                    {
                        // A substitution needs two names, so the projection aliases the incoming
                        // and outgoing players' last names separately. Ascending minute order is
                        // what the pairing loop below walks through.
                        List<String> projectionList = new ArrayList<>();
                        projectionList.addAll(Arrays.asList((String[])SoccerSubstitutionColumns.FULL_PROJECTION));
                        projectionList.add("in_soccer_player.last_name AS player_in_last_name");
                        projectionList.add("out_soccer_player.last_name AS player_out_last_name");
                        SoccerSubstitutionCursor cursor = new SoccerSubstitutionCursor(contentResolver.query(SoccerSubstitutionColumns.CONTENT_URI.buildUpon()
                                .appendQueryParameter("player_recursion", "1").build(),
                                projectionList.toArray(new String[projectionList.size()]), "match__id=?", new String[]{String.valueOf(match._id)}, "minute ASC"));
                        if (cursor.moveToFirst())
                        {
                            match.substitutions = new ArrayList<>();
                            do
                            {
                                SoccerSubstitution soccerSubstitution = cursor.get(null, cursor.getPosition(), false, 0);
                                soccerSubstitution.playerInName = cursor.getStringOrNull("player_in_last_name");
                                soccerSubstitution.playerOutName = cursor.getStringOrNull("player_out_last_name");
                                match.substitutions.add(soccerSubstitution);
                            } while (cursor.moveToNext());
                        }
                        cursor.close();
                    }


                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The home team id decides which side each goal row is drawn on.
                            long homeId = match.teamHomeId;
                            // Clear all views
                            mContainerEvents.removeAllViews();
                            // The top header is added before it is known whether anything follows;
                            // the hasItems check at the end removes it again when nothing else was
                            // added.
                            addHeader(mContainerEvents, R.string.soccer_header_match_events, false);

                            boolean hasItems = false;

                            if (match.goals != null && match.goals.size() > 0)
                            {
                                addHeader(mContainerEvents, R.string.soccer_header_match_goals, true);
                                hasItems = true;
                                for (SoccerGoal soccerGoal : match.goals)
                                {
                                    // A goal whose teamId differs from the home id is shown on the
                                    // away side.
                                    mContainerEvents.addView(populateGoalRow(soccerGoal, soccerGoal.teamId == homeId));
                                }
                            }

                            // Card rows are built first and grouped, so every card that is not
                            // plain yellow, second yellow included, is listed under the red header
                            // before all yellows. Each group keeps query order.
                            List<View> reds = new ArrayList<>();
                            List<View> yellows = new ArrayList<>();
                            if (match.cards != null)
                            {
                                // A non-null card list counts as content even when it yields no
                                // rows.
                                hasItems = true;
                                for (SoccerCard card : match.cards)
                                {
                                    if (card.cardType == CardType.yellow)
                                    {
                                        yellows.add(createCardRow(card));
                                    }
                                    else
                                    {
                                        reds.add(createCardRow(card));
                                    }
                                }
                            }

                            if (reds.size() > 0)
                            {
                                hasItems = true;
                                addHeader(mContainerEvents, R.string.soccer_header_match_cards_red, true);
                                for (View red : reds)
                                {
                                    mContainerEvents.addView(red);
                                }
                            }

                            if (yellows.size() > 0)
                            {
                                hasItems = true;
                                addHeader(mContainerEvents, R.string.soccer_header_match_cards_yellow, true);
                                for (View yellow : yellows)
                                {
                                    mContainerEvents.addView(yellow);
                                }
                            }

                            // Substitutions
                            if (match.substitutions != null && match.substitutions.size() > 0)
                            {
                                hasItems = true;
                                addHeader(mContainerEvents, R.string.soccer_header_match_substitutions, true);
                                // place all subs in a list by the teams
                                List<SoccerSubstitution> subsHome = new ArrayList<>();
                                List<SoccerSubstitution> subsAway = new ArrayList<>();

                                for (SoccerSubstitution substitution : match.substitutions)
                                {
                                    if (substitution.teamId == match.teamHomeId)
                                    {
                                        subsHome.add(substitution);
                                    }
                                    else
                                    {
                                        subsAway.add(substitution);
                                    }
                                }
                                // Walks all substitutions in minute order while holding the next
                                // unshown away one, which a home substitution takes onto its row
                                // when the minutes match. Example: home 60, away 60, away 70,
                                // listed in that order, give rows (home 60 | away 60) and (- |
                                // away 70). At the second step the already shown away 60 is not
                                // pending, so no row is added for it. If away 60 were listed
                                // first, it would get its own row, and home 60 another.
                                SoccerSubstitution nextAwaySub = null;
                                //subs should be ordered by time
                                for (Iterator<SoccerSubstitution> subsIter = match.substitutions.iterator(); subsIter.hasNext();)
                                {
                                    // Refills the pending away substitution from the head of the
                                    // away list once the previous one has been shown.
                                    if (subsAway.size() > 0 && nextAwaySub == null)
                                    {
                                        nextAwaySub = subsAway.remove(0);
                                    }
                                    SoccerSubstitution sub = subsIter.next();
                                    if (subsHome.contains(sub))
                                    {
                                        subsHome.remove(sub);
                                        // if the current nextAwaySub has the same time as the home substitution we
                                        // need to combine them into one view
                                        if (nextAwaySub != null && nextAwaySub.minute == sub.minute)
                                        {
                                            mContainerEvents.addView(populateSubstitutionRow(sub, nextAwaySub));
                                            nextAwaySub = null;
                                        }
                                        else
                                        {
                                            mContainerEvents.addView(populateSubstitutionRow(sub, null));
                                        }
                                    }
                                    else
                                    {
                                        // show the away substitution on its own row
                                        if (nextAwaySub != null && nextAwaySub == sub)
                                        {
                                            mContainerEvents.addView(populateSubstitutionRow(null, sub));
                                            nextAwaySub = null;
                                        }
                                        else
                                        {
                                            subsAway.remove(sub);
                                        }
                                    }
                                }

                            }

                            // Clears the lone top header when no goals, cards or substitutions
                            // were added.
                            if (!hasItems)
                            {
                                mContainerEvents.removeAllViews();
                            }
                        }
                    });
                }
            });
    }

    /**
     * Clears the stats container at once, then loads statistics on the database handler and builds
     * the pre-match blocks on the UI thread. No work is done once the activity is finishing.
     */
    private void populatePreMatchStats(final SoccerMatch match)
    {
        final ContentResolver contentResolver = getActivity().getContentResolver();
        // Clear all views
        mContainerStats.removeAllViews();
        Handler handler = FoxDbProvider.getDbHandler();
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                // Queries only while statistics are absent from the match; once set, they stay on
                // it for later updates.
                if (match.statistics == null)
                {
                    SoccerMatchStatisticsCursor stats = new SoccerMatchStatisticsSelection().match(match._id).query(contentResolver);
                    // A row is read only while the activity exists and is not finishing. Otherwise
                    // statistics stay null, and the UI step below adds nothing.
                    if (getActivity() != null && !getActivity().isFinishing() && stats != null && stats.moveToFirst())
                    {
                        match.statistics = stats.get(contentResolver, 0, true, 1);
                    }
                    else if (stats != null)
                    {
                        stats.close();
                    }
                }
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Checks the activity again, because it may have finished while the query
                        // ran.
                        if (match.statistics != null && getActivity() != null && !getActivity().isFinishing())
                        {
                            // Clear all views
                            mContainerStats.removeAllViews();

                            addHeader(mContainerStats, R.string.soccer_header_match_stats, false);

                            // One Picasso instance serves every image load in this pass, including
                            // those made in setRecentResults.
                            final Picasso picasso = Picasso.with(getActivity());

                            // H2H
                            if (match.statistics.h2hDraw >= 0)
                            {
                                addHeader(mContainerStats, R.string.soccer_header_match_stats_h2h, true);
                                View h2hView = getLayoutInflater().inflate(R.layout.view_soccer_match_stat_h2h, mContainerStats, false);
                                ((TextView) h2hView.findViewById(R.id.soccer_match_h2h_won_home)).setText(String.valueOf(match.statistics.h2hWonHome));
                                ((TextView) h2hView.findViewById(R.id.soccer_match_h2h_draw)).setText(String.valueOf(match.statistics.h2hDraw));
                                ((TextView) h2hView.findViewById(R.id.soccer_match_h2h_won_away)).setText(String.valueOf(match.statistics.h2hWonAway));

                                mContainerStats.addView(h2hView);
                            }

                            // Top scorers
                            if (match.statistics.topscorerHome != null && match.statistics.topscorerAway != null)
                            {
                                addHeader(mContainerStats, R.string.soccer_header_match_stats_top_scrorers, true);
                                View topScorers = getLayoutInflater().inflate(R.layout.view_soccer_match_stat_top_scorers, mContainerStats, false);
                                final int widthHeight = Utils.dpToPx(getContext(), 70);

                                picasso.load(MediaHelper.getMotmPlayerSmallSquare(getActivity(), match.statistics.topscorerHome.image))
                                        .placeholder(R.drawable.icn_placeholder_gen)
                                        .resize(widthHeight, widthHeight)
                                        .centerCrop()
                                        .into(((ImageView)topScorers.findViewById(R.id.soccer_match_top_scorer_image_home)));

                                picasso.load(MediaHelper.getMotmPlayerSmallSquare(getActivity(), match.statistics.topscorerAway.image))
                                        .placeholder(R.drawable.icn_placeholder_gen)
                                        .resize(widthHeight, widthHeight)
                                        .centerCrop()
                                        .into(((ImageView)topScorers.findViewById(R.id.soccer_match_top_scorer_image_away)));

                                ((TextView) topScorers.findViewById(R.id.soccer_match_top_scorer_name_home)).setText(match.statistics.topscorerHome.lastName);
                                ((TextView) topScorers.findViewById(R.id.soccer_match_top_scorer_name_away)).setText(match.statistics.topscorerAway.lastName);
                                ((TextView) topScorers.findViewById(R.id.soccer_match_top_scorer_points_home)).setText(getResources().getQuantityString(R.plurals.soccer_label_match_topscorers_goals, match.statistics.topscorerGoalsHome, match.statistics.topscorerGoalsHome));
                                ((TextView) topScorers.findViewById(R.id.soccer_match_top_scorer_points_away)).setText(getResources().getQuantityString(R.plurals.soccer_label_match_topscorers_goals, match.statistics.topscorerGoalsAway, match.statistics.topscorerGoalsAway));

                                mContainerStats.addView(topScorers);
                            }

                            // Results
                            if (match.statistics.lastResultsHome != null && match.statistics.lastResultsAway != null)
                            {
                                View resultContainers = getLayoutInflater().inflate(R.layout.view_soccer_match_stat_recent_results, mContainerStats, false);
                                int added = setRecentResults(match.statistics.lastResultsHome, (ViewGroup) resultContainers.findViewById(R.id.soccer_match_results_container_home), picasso);
                                added += setRecentResults(match.statistics.lastResultsAway, (ViewGroup) resultContainers.findViewById(R.id.soccer_match_results_container_away), picasso);

                                if (added > 0)
                                {
                                    addHeader(mContainerStats, R.string.soccer_header_match_stats_recent_results, true);
                                    mContainerStats.addView(resultContainers);
                                }
                            }

                            // Current standing
                            if (match.statistics.currentStandingHome >= 0)
                            {
                                addHeader(mContainerStats, getString(R.string.soccer_header_match_stats_current_standing, match.competitionName), true);
                                View currentStanding = getLayoutInflater().inflate(R.layout.view_soccer_match_stat_current_standing, mContainerStats, false);

                                picasso.load(MediaHelper.getCastTeamLogo(match.teamHomeLogo))
                                        .placeholder(R.drawable.icn_placeholder_crest)
                                        .into(((ImageView) currentStanding.findViewById(R.id.soccer_match_stat_standing_crest_home)));
                                picasso.load(MediaHelper.getCastTeamLogo(match.teamAwayLogo))
                                        .placeholder(R.drawable.icn_placeholder_crest)
                                        .into(((ImageView) currentStanding.findViewById(R.id.soccer_match_stat_standing_crest_away)));
                                ((TextView) currentStanding.findViewById(R.id.soccer_match_stat_standing_value_home)).setText(String.valueOf(match.statistics.currentStandingHome));
                                ((TextView) currentStanding.findViewById(R.id.soccer_match_stat_standing_value_away)).setText(String.valueOf(match.statistics.currentStandingAway));

                                mContainerStats.addView(currentStanding);
                            }

                            // One child means only the top header was added, so the container is
                            // emptied rather than showing a bare title.
                            if(mContainerStats.getChildCount() == 1)
                            { // if headers are the only items in the container clear it
                                mContainerStats.removeAllViews();
                            }
                        }
                    }

                    // Adds one row per past match that has both team logos, showing both crests
                    // and a "home - away" score, and returns how many rows it added. An empty list
                    // adds nothing, and 5 results with one logo missing return 4.
                    private int setRecentResults(List<SoccerMatch> lastResults, ViewGroup container, Picasso picasso)
                    {
                        int added = 0;
                        if (lastResults.size() != 0)
                        {
                            for (SoccerMatch lastResult : lastResults)
                            {
                                if (lastResult.teamHomeLogo != null && lastResult.teamAwayLogo != null)
                                {

                                    View row = getLayoutInflater().inflate(R.layout.view_soccer_match_stat_recent_results_row, container, false);
                                    picasso.load(MediaHelper.getCastTeamLogo(lastResult.teamHomeLogo))
                                            .placeholder(R.drawable.icn_placeholder_crest)
                                            .into(((ImageView) row.findViewById(R.id.soccer_match_results_crest_home)));
                                    picasso.load(MediaHelper.getCastTeamLogo(lastResult.teamAwayLogo))
                                            .placeholder(R.drawable.icn_placeholder_crest)
                                            .into(((ImageView) row.findViewById(R.id.soccer_match_results_crest_away)));
                                    ((TextView) row.findViewById(R.id.soccer_match_results_score)).setText(lastResult.scoreHome + " - " + lastResult.scoreAway);

                                    container.addView(row);
                                    added++;
                                }
                            }
                        }
                        return added;
                    }
                });
            }
        });
    }

    /**
     * Loads the match statistics on the database handler. On the UI thread it lists eleven
     * home-versus-away counters, each with a title and a split bar.
     */
    private void populateResultStats(final SoccerMatch match)
    {
        final ContentResolver contentResolver = getActivity().getContentResolver();
        Handler handler = FoxDbProvider.getDbHandler();
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                // Loaded only while absent, so later updates reuse match.statistics for as long as
                // the same match object is passed in.
                if (match.statistics == null)
                {
                    SoccerMatchStatisticsCursor stats = new SoccerMatchStatisticsSelection().match(match._id).query(contentResolver);
                    if (stats != null && stats.moveToFirst())
                    {
                        match.statistics = stats.get(null, 0, true, 0);
                    }
                    else if (stats != null)
                    {
                        stats.close();
                    }
                }
                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                    // Clear all views
                        mContainerStats.removeAllViews();
                        if (match.statistics != null)
                        {
                            addHeader(mContainerStats, R.string.soccer_header_match_stats, false);

                            // Possession goes through addPercentageStat, so its two values are
                            // shown as shares of their sum with a % unit. Every other counter is
                            // shown raw with no unit.
                            addPercentageStat(R.string.soccer_label_match_possession, "%", match.statistics.posessionHome, match.statistics.posessionAway);
                            addStat(R.string.soccer_label_match_shots, "", match.statistics.shotsHome, match.statistics.shotsAway);
                            addStat(R.string.soccer_label_match_shots_on_target, "", match.statistics.shotsOnTargetHome, match.statistics.shotsOnTargetAway);
                            addStat(R.string.soccer_label_match_corners, "", match.statistics.cornersHome, match.statistics.cornersAway);
                            addStat(R.string.soccer_label_match_offside, "", match.statistics.offsideHome, match.statistics.offsideAway);
                            addStat(R.string.soccer_label_match_passes, "", match.statistics.passesHome, match.statistics.passesAway);
                            addStat(R.string.soccer_label_match_passes_successful, "", match.statistics.successfulPassesHome, match.statistics.successfulPassesAway);
                            addStat(R.string.soccer_label_match_duels_won, "", match.statistics.duelsWonHome, match.statistics.duelsWonAway);
                            addStat(R.string.soccer_label_match_fouls, "", match.statistics.foulsHome, match.statistics.foulsAway);
                            addStat(R.string.soccer_label_match_cards_yellow, "", match.statistics.yellowCardsHome, match.statistics.yellowCardsAway);
                            addStat(R.string.soccer_label_match_cards_red, "", match.statistics.redCardsHome, match.statistics.redCardsAway);
                            // A counter is skipped when both its values are negative, so a header
                            // alone means none had data.
                            if(mContainerStats.getChildCount() == 1)
                            { // if headers are the only items in the container clear it
                                mContainerStats.removeAllViews();
                            }
                        }
                    }
                });
            }
    });
}

    /**
     * On the database handler, finds the match's man-of-the-match timeline item and, when there is
     * one, its vote result. On the UI thread it shows a vote prompt, the user's vote, or the
     * winner.
     */
    private void populateMotm(final SoccerMatch match)
    {
        final ContentResolver contentResolver = getActivity().getContentResolver();
        Handler handler = FoxDbProvider.getDbHandler();
        handler.post(new Runnable()
        {
            @Override
            public void run() {
                // The timeline item is matched on the match's _id, while the result below is
                // looked up by match.id. The item is cached on the match, the result in
                // mMotmResult.
                if (match.motmVote == null)
                {
                    TimelineItemSoccerMotmSelection motmSel = new TimelineItemSoccerMotmSelection();
                    motmSel.addEquals("match__id", new Long[]{match._id});
                    TimelineItemSoccerMotmCursor motmCursor = motmSel.query(contentResolver);
                    if (motmCursor != null && motmCursor.moveToFirst())
                    {
                        match.motmVote = motmCursor.get(contentResolver, 0, true, 1);
                    }
                    else if (motmCursor != null)
                    {
                        motmCursor.close();
                    }
                }

                // The result is queried only when a vote item exists and no result has been
                // cached.
                if (match.motmVote != null && mMotmResult == null)
                {
                    SoccerMotmResultCursor resultCursor = new SoccerMotmResultSelection().matchId(match.id).query(contentResolver);
                    if (resultCursor != null && resultCursor.moveToFirst())
                    {
                        mMotmResult = resultCursor.get(null, 0, true, 0);
                    }
                    else if (resultCursor != null)
                    {
                        resultCursor.close();
                    }
                }

                mHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Clear all views
                        mContainerMotm.removeAllViews();

                        if (match.motmVote != null && getActivity() != null)
                        {
                            addHeader(mContainerMotm, R.string.soccer_header_match_motm, false);
                            @StringRes int subHeaderRes;
                            View motmView;
                            // Three cases apply. With a cached result, a vote marked as result and
                            // a nonzero result id, the winner view is shown. With any other cached
                            // result, the small own-vote view is shown. With no result, a
                            // clickable prompt is shown.
                            if (mMotmResult != null)
                            {
                                // Result
                                if (match.motmVote.isResult && mMotmResult.motmResultId != 0)
                                {
                                    subHeaderRes = R.string.timeline_motm_results;
                                    motmView = mLayoutInflater.inflate(R.layout.view_soccer_match_motm_result, mContainerMotm, false);
                                    // Fills the winner's portrait, name, team crest and vote
                                    // percentage; a null name becomes an empty string.
                                    Picasso.with(getActivity()).load(MediaHelper.getArticleImageUrl(getActivity(), mMotmResult.topPlayerIcon)).placeholder(R.drawable.placeholder_portrait).into(((ImageView) motmView.findViewById(R.id.timeline_motm_winner_image)));
                                    ((TextView) motmView.findViewById(R.id.timeline_motm_winner_name)).setText(mMotmResult.topPlayerName == null ? "" : mMotmResult.topPlayerName);
                                    Picasso.with(getActivity()).load(MediaHelper.getGenericSquareUrl(getActivity(), mMotmResult.topPlayerTeamIcon)).placeholder(R.drawable.icn_placeholder_crest).into(((ImageView) motmView.findViewById(R.id.timeline_motm_winner_crest)));
                                    ((TextView) motmView.findViewById(R.id.timeline_motm_winner_percentage)).setText(mMotmResult.topPercentVotes);
                                }
                                // Selected
                                else
                                {
                                    subHeaderRes = R.string.timeline_motm_vote_yours;
                                    motmView = mLayoutInflater.inflate(R.layout.view_motm_player_small, mContainerMotm, false);
                                }

                                // For a result, the separate selected-player view is hidden when
                                // nothing was selected or the selection is the winner; the null
                                // check covers layouts without that view. In every other case, the
                                // selected player's portrait, crest and name are filled in.
                                if (match.motmVote.isResult && (mMotmResult.selectedPlayerId == 0 || mMotmResult.selectedPlayerId == mMotmResult.topPlayerId))
                                {
                                    // no separate selected player to show, hide it
                                    View smallView = motmView.findViewById(R.id.motm_player_stat_small);
                                    if (smallView != null) {
                                        smallView.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    Picasso.with(getActivity()).load(MediaHelper.getMotmPlayerSmallSquare(getActivity(), mMotmResult.selectedPlayerIcon)).placeholder(R.drawable.placeholder_portrait).into(((ImageView) motmView.findViewById(R.id.motm_player_portrait)));
                                    Picasso.with(getActivity()).load(MediaHelper.getGenericSquareUrl(getActivity(), mMotmResult.selectedPlayerTeamIcon)).placeholder(R.drawable.icn_placeholder_crest).into(((ImageView) motmView.findViewById(R.id.motm_player_team)));
                                    ((TextView) motmView.findViewById(R.id.motm_player_name)).setText(mMotmResult.selectedPlayerName == null ? "" : mMotmResult.selectedPlayerName);
                                }
                            }
                            else
                            {
                                subHeaderRes = R.string.timeline_motm_choose;
                                motmView = mLayoutInflater.inflate(R.layout.view_soccer_match_motm_vote, mContainerMotm, false);
                                // Tapping the prompt opens the chooser for this match's vote item.
                                motmView.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        MotmChooserActivity.start(getActivity(), match.motmVote);
                                    }
                                });
                            }

                            // The sub-header text follows the chosen case and goes in before the
                            // view.
                            addHeader(mContainerMotm, subHeaderRes, true);
                            LinearLayout.LayoutParams params;
                            // Keeps the inflated params when present, which must be LinearLayout
                            // params for the cast. Otherwise it uses full width and wrapped
                            // height, then sets main_padding on all four sides.
                            if (motmView.getLayoutParams() != null)
                            {
                                params = (LinearLayout.LayoutParams) motmView.getLayoutParams();
                            }
                            else
                            {
                                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            int margin = getResources().getDimensionPixelSize(R.dimen.main_padding);
                            params.setMargins(margin, margin, margin, margin);
                            mContainerMotm.addView(motmView, params);
                        }
                    }
                });
            }
        });
    }

    private void addHeader(ViewGroup parent,@StringRes int titleRes, boolean isSubHeader)
    {
        // Resolves the string only while the activity is alive and the fragment attached, because
        // getString needs the fragment's resources; otherwise the header is quietly not added.
        if (getActivity() != null && !getActivity().isFinishing() && !isDetached())
        {
            addHeader(parent, getString(titleRes), isSubHeader);
        }
    }

    private void addHeader(ViewGroup parent, String title, boolean isSubHeader)
    {
        // Picks the sub-header or the header layout. The layout's root view must be a TextView,
        // since it is cast to one.
        @LayoutRes int layoutRes = isSubHeader ? R.layout.view_soccer_match_subheader : R.layout.view_soccer_match_header;

        View header = getLayoutInflater().inflate(layoutRes, parent, false);
        ((TextView) header).setText(title);

        parent.addView(header);
    }

    private View populateSubstitutionRow(SoccerSubstitution substitutionHome, SoccerSubstitution substitutionAway)
    {
        // Builds one substitution row where either side may be null. Only a non-null side is
        // filled and made visible, so a null home gives an away-only row.
        View row = getLayoutInflater().inflate(R.layout.view_soccer_match_timeline_substitution, mContainerEvents, false);

        if (substitutionHome != null)
        {
            populateSubstitiutionContainer(substitutionHome, row, true);
        }

        if (substitutionAway != null)
        {
            populateSubstitiutionContainer(substitutionAway, row, false);
        }

        return row;
    }

    private void populateSubstitiutionContainer(SoccerSubstitution soccerSubstitution, View row, boolean isHome)
    {
        // Side-specific ids let one row layout hold both a home half and an away half.
        int[] resArray = getSubstitutionViewIds(isHome);

        ((TextView) ButterKnife.findById(row, resArray[0])).setText(soccerSubstitution.playerInName);// Event
        ((TextView) ButterKnife.findById(row, resArray[1])).setText(soccerSubstitution.playerOutName);// Event
        ((TextView) ButterKnife.findById(row, resArray[2])).setText(soccerSubstitution.formattedMinute);// Minute
        // Makes only this side's container within the row visible.
        ButterKnife.findById(row, isHome ? R.id.soccer_match_detail_home_container : R.id.soccer_match_detail_away_container).setVisibility(View.VISIBLE);
    }

    /**
     * Returns a fresh three-id array for one side: 0 is player in, 1 is player out, 2 is minute.
     */
    @NonNull
    private int[] getSubstitutionViewIds(boolean isHome)
    {
        int[] resArray = new int[3];
        if (isHome)
        {
            resArray[0] = R.id.soccer_match_detail_home_player_in;
            resArray[1] = R.id.soccer_match_detail_home_player_out;
            resArray[2] = R.id.soccer_match_detail_time_home;
        }
        else
        {
            resArray[0] = R.id.soccer_match_detail_away_player_in;
            resArray[1] = R.id.soccer_match_detail_away_player_out;
            resArray[2] = R.id.soccer_match_detail_time_away;
        }
        return resArray;
    }

    /**
     * Populate a timeline row for events
     * @param soccerGoal The event to place on the timeline
     * @param isHome If the event happened in the home or away team
     * @return The view representing the row with correct information
     */
    private View populateGoalRow(SoccerGoal soccerGoal, boolean isHome)
    {
        // Uses the same timeline layout as card rows; getViewIds indexes are 0 text, 1 minute, 2
        // icon.
        View row = this.getLayoutInflater().inflate(R.layout.view_soccer_match_timeline, mContainerEvents, false);

        int[] resArray = getViewIds(isHome);

        ((TextView) row.findViewById(resArray[0])).setText(soccerGoal.playerName);// Event
        ((TextView) row.findViewById(resArray[1])).setText(soccerGoal.formattedMinute);// Minute

        // The goal icon is set and made visible only on the scoring side.
        ImageView icon = ((ImageView) row.findViewById(resArray[2]));
        icon.setImageResource(R.drawable.icn_ball_goal);
        icon.setVisibility(View.VISIBLE);

        return row;
    }

    /**
     * Populate a timeline row for events
     * @param soccerCard The event to place on the timeline
     * @return The view representing the row with correct information
     */
    private View createCardRow(SoccerCard soccerCard)
    {
        View row = this.getLayoutInflater().inflate(R.layout.view_soccer_match_timeline, mContainerEvents, false);

        // The side comes from teamSide here, while goal rows compare team ids; any value other
        // than home goes to the away side.
        int[] resArray = getViewIds(soccerCard.teamSide == TeamSide.home);

        ((TextView) row.findViewById(resArray[0])).setText(soccerCard.playerName);// Event
        ((TextView) row.findViewById(resArray[1])).setText(soccerCard.formattedMinute);// Minute

        ImageView icon = ((ImageView) row.findViewById(resArray[2]));
        // Set the correct card resource
        @DrawableRes
        int imageRes;
        // Plain yellow and second yellow get their own icons; every other type, red included,
        // shows the red icon.
        if (soccerCard.cardType == CardType.yellow)
        {
            imageRes = R.drawable.icn_yellow;
        }
        else if (soccerCard.cardType == CardType.second_yellow)
        {
            imageRes = R.drawable.icn_yellow2;
        }
        else
        {
            imageRes = R.drawable.icn_red;
        }
        icon.setImageResource(imageRes);
        icon.setVisibility(View.VISIBLE);

        return row;
    }

    /**
     * Returns a fresh three-id array per call for one side: event text, minute, icon. Goal rows
     * and card rows both use it.
     */
    @NonNull
    private int[] getViewIds(boolean isHome)
    {
        int[] resArray = new int[3];
        if (isHome)
        {
            resArray[0] = R.id.soccer_match_detail_event_home;
            resArray[1] = R.id.soccer_match_detail_time_home;
            resArray[2] = R.id.soccer_match_detail_icon_home;
        }
        else
        {
            resArray[0] = R.id.soccer_match_detail_event_away;
            resArray[1] = R.id.soccer_match_detail_time_away;
            resArray[2] = R.id.soccer_match_detail_icon_away;
        }
        return resArray;
    }

    /**
     * Turns the two raw values into rounded shares of their sum, with negative values counting as
     * zero in the total. For example, 2 and 1 give a total of 3, then (int)(66.67 + 0.5) = 67 and
     * (int)(33.33 + 0.5) = 33. A negative side gives a share of zero or less, which addStat clamps
     * to 0. Nothing is added when both values are negative.
     */
    private void addPercentageStat(@StringRes int titleRes, String unit, int valHome, int valAway)
    {
        if (valHome >= 0 || valAway >= 0)
        {
            int total = Math.max(valHome, 0) + Math.max(valAway, 0);
            addStat(titleRes, unit, (int)(valHome / (float)total * 100 + .5f), (int)(valAway / (float)total * 100 + .5f));
        }
    }

    /**
     * Appends a title view and a bar row to the stats container unless both values are negative. A
     * single negative value is clamped to 0 and shown as 0 with the unit.
     */
    private void addStat(@StringRes int titleRes, String unit, int valHome, int valAway)
    {
        if (valHome >= 0 || valAway >= 0)
        {
            if (valHome < 0)
            {
                valHome = 0;
            }
            if (valAway < 0)
            {
                valAway = 0;
            }

        // Header
            View header = getLayoutInflater().inflate(R.layout.view_soccer_match_statistic_header, mContainerEvents, false);
            // The header goes in before the row, so each counter reads as title then bar.
            mContainerStats.addView(header);

            ((TextView) header).setText(titleRes);

            // Stat
            View row = getLayoutInflater().inflate(R.layout.view_soccer_match_statistic, mContainerEvents, false);
            // Each half is a TextView that carries both the value text and its share of the bar
            // through its layout weight.
            View homeWedge = row.findViewById(R.id.soccer_match_detail_stats_home);
            View awayWedge = row.findViewById(R.id.soccer_match_detail_stats_away);

            // Set texts
            ((TextView) homeWedge).setText(valHome + unit);
            ((TextView) awayWedge).setText(valAway + unit);

            // Set weights
            int widthHome = 0;
            int widthAway = 0;
            float weightHome;
            float weightAway;
            // The bars split the row by weight, e.g. 6 shots to 2 give 0.75 and 0.25. A zero side
            // uses width WRAP_CONTENT with weight 0, so it only takes room for its text. Both
            // zero gives equal halves.
            if (valHome == 0)
            {
                if (valAway == 0)
                {
                    weightHome = 0.5f;
                    weightAway = 0.5f;
                }
                else
                {
                    widthHome = ViewGroup.LayoutParams.WRAP_CONTENT;
                    weightHome = 0f;
                    weightAway = 1f;
                }
            }
            else
            {
                if (valAway == 0)
                {
                    widthAway = ViewGroup.LayoutParams.WRAP_CONTENT;
                    weightHome = 1f;
                    weightAway = 0f;
                }
                else
                {
                    // Shares of the sum, so the two weights add up to 1.
                    weightHome = valHome / (float)(valHome + valAway);
                    weightAway = valAway / (float)(valHome + valAway);
                }
            }

            // A width of 0 lets the weight alone size each bar, and the height is MATCH_PARENT.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)homeWedge.getLayoutParams();
            // Reuses the params from inflation when present, which must be LinearLayout params,
            // and overwrites width and weight; otherwise it creates new ones.
            if (params == null)
            {
                params = new LinearLayout.LayoutParams(widthHome, ViewGroup.LayoutParams.MATCH_PARENT, weightHome);
            }
            else
            {
                params.width = widthHome;
                params.weight = weightHome;
            }
            homeWedge.setLayoutParams(params);
            params = (LinearLayout.LayoutParams)awayWedge.getLayoutParams();
            if (params == null)
            {
                params = new LinearLayout.LayoutParams(widthAway, ViewGroup.LayoutParams.MATCH_PARENT, weightAway);
            }
            else
            {
                params.width = widthAway;
                params.weight = weightAway;
            }
            awayWedge.setLayoutParams(params);

            // The row is added right after its header, so the order of the addStat calls sets the
            // order on screen.
            mContainerStats.addView(row);
        }
    }

    @Override
    public void onTabSwitched(MatchDetailScrollView scrollView)
    {
        // Hands this tab's ScrollView to the given MatchDetailScrollView as its current one.
        scrollView.setCurrentScrollView(mScrollView);
    }
}
