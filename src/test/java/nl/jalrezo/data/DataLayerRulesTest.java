/*
 * Run under a plain Application, with a fresh FoxProvider registered at AUTHORITY in each provider
 * test. They pin how selections turn values into SQL, how cursors read null or absent columns, and
 * how saved models are stored and linked. The storage cases cover saving by id, batches of parent
 * and children, group-to-channel and match-to-vote links, and two-way vote links for players and
 * articles. Each test writes models through the application's ContentResolver and reads them back,
 * eagerly or through lazy getters. The builders at the end make bare models with only an id set.
 */
package nl.jalrezo.data;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import nl.fenralix.datalayerlib.database.base.DatabaseModel;
import nl.jalrezo.data.db.FoxProvider;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.channel.ChannelCursor;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.db.model.nflleague.NflLeague;
import nl.jalrezo.data.db.model.nflleague.NflLeagueSelection;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroup;
import nl.jalrezo.data.db.model.nflstandinggroup.NflStandingGroupSelection;
import nl.jalrezo.data.db.model.nflstandingposition.NflStandingPosition;
import nl.jalrezo.data.db.model.pub.Pub;
import nl.jalrezo.data.db.model.pub.PubColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchSelection;
import nl.jalrezo.data.db.model.soccermatchstatistics.SoccerMatchStatistics;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.data.db.model.sport.Sport;
import nl.jalrezo.data.db.model.sport.SportCursor;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotm;
import nl.jalrezo.data.db.model.timelineitemsoccermotm.TimelineItemSoccerMotmColumns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * The rules the data layer rests on: how selections and cursors treat values, and how the provider
 * stores models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerRulesTest {

    /**
     * The authority FoxProvider is registered under; the batch in
     * modelBatchStoresParentAndChildrenReadBackThroughCursor is applied to it too.
     */
    private static final String AUTHORITY = "nl.jalrezo.data.db.database";

    @Test
    public void selectionTurnsValuesIntoClauseAndArguments() {
        SoccerMatchSelection s = new SoccerMatchSelection();
        // Each call adds one clause, traced in the assertion below. A null array gives IS NULL
        // with no argument, and one value gives =?. Two values give IN (?,?), while no values give
        // IN () with no argument. The booleans true and false become the arguments "1" and "0".
        s.id((long[]) null).and().id(7).and().id(1, 2).and().id().and().isFavourite(true, false);
        assertEquals("soccer_match.id IS NULL AND soccer_match.id=? AND soccer_match.id IN (?,?)"
                + " AND soccer_match.id IN () AND soccer_match.is_favourite IN (?,?)", s.sel());
        assertArrayEquals(new String[]{"7", "1", "2", "1", "0"}, s.args());

        // Several LIKE patterns are OR-ed inside parentheses, one argument per pattern.
        NflStandingGroupSelection like = new NflStandingGroupSelection().nameLike("AFC%", "NFC%");
        assertEquals("(nfl_standing_group.name LIKE ? OR nfl_standing_group.name LIKE ?)", like.sel());
        assertArrayEquals(new String[]{"AFC%", "NFC%"}, like.args());
    }

    @Test
    public void cursorReadsNullAndMissingColumnsAsEmpty() {
        // The first row has an _id but null id and name; the second row has no _id at all.
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "id", "name"});
        rows.addRow(new Object[]{3, null, null});
        rows.addRow(new Object[]{null, 8, "Tennis"});
        List<Sport> sports = new SportCursor(rows).getAll();

        assertEquals(3, sports.get(0)._id);
        // A null number column reads as 0 and a null text column as null. icon, which the cursor
        // does not have, also reads as null.
        assertEquals(0, sports.get(0).id);
        assertNull(sports.get(0).name);
        assertNull(sports.get(0).icon);
        // a row without _id is no stored model
        assertNull(sports.get(1));
    }

    @Test
    public void insertOfAKnownIdUpdatesThatRow() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Sport first = sport(5, "Voetbal");
        // Saving a second Sport with the same id 5 updates the stored row rather than adding one.
        // That leaves one row with the new name, and the second model receives the first one's
        // _id.
        first.save(cr);
        Sport again = sport(5, "Soccer");
        again.save(cr);

        List<Sport> all = Sport.getAll(cr);
        assertEquals(1, all.size());
        assertEquals("Soccer", all.get(0).name);
        assertEquals(first._id, again._id);
    }

    @Test
    public void modelBatchStoresParentAndChildrenReadBackThroughCursor() throws Exception {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        NflLeague league = new NflLeague();
        league.id = 1;
        league.name = "NFL";
        league.standings = new ArrayList<>(Arrays.asList(group(11, "AFC East"), group(12, "NFC North")));
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // Collects the operations for the league and its two standing groups into batch, which is
        // then applied in a single applyBatch call.
        league.addAllContentOperations(new HashMap<DatabaseModel, Integer>(), batch, null);
        cr.applyBatch(AUTHORITY, batch);

        // Reads the league back with its standings filled in, as the assertions on standings
        // require.
        List<NflLeague> stored = new NflLeagueSelection().query(cr).getAll(cr, true, 1);
        assertEquals(1, stored.size());
        assertEquals("NFL", stored.get(0).name);
        assertEquals(2, stored.get(0).standings.size());
        // The groups come back in the order they were added, so index 1 is "NFC North".
        assertEquals("NFC North", stored.get(0).standings.get(1).name);
    }

    @Test
    public void saveWithOwnColumnsLeavesTheCallersColumnListAlone() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        Pub pub = new Pub();
        pub.name = "De Kroeg";
        // The model's own save columns (CITY) differ from the list passed to save (NAME). Saving
        // must return a non-null result and leave the caller's list exactly [NAME].
        pub.setSaveColumns(Arrays.asList(PubColumns.CITY));
        List<String> columns = PubColumns.getColumns(PubColumns.NAME);

        assertNotNull(pub.save(cr, columns));
        assertEquals(Arrays.asList(PubColumns.NAME), columns);
    }

    @Test
    public void channelsOfAStoredGroupAreLinkedToItsRow() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ChannelGroup first = new ChannelGroup();
        first.id = 1;
        // Group 1 takes a row first so that group 2's row _id differs from it. A channel linked to
        // the wrong group row would then fail the check below.
        first.save(cr);
        ChannelGroup group = new ChannelGroup();
        group.id = 2;
        group.save(cr);
        Channel channel = new Channel();
        channel.id = 30;
        group.channels = new ArrayList<>(Arrays.asList(channel));
        // Saving group 2 again with a channel must store that channel with the group's row _id as
        // its group link.
        group.save(cr);

        ChannelCursor stored = new ChannelCursor(cr.query(ChannelColumns.CONTENT_URI, null, null, null, null));
        stored.moveToFirst();
        assertEquals(group._id, stored.getGroupDbId());
        stored.close();
    }

    @Test
    public void lazyChannelsOfAGroupAreOnlyItsOwn() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Group 41 gets channel 410 and group 42 gets channel 420. Group 42's lazy channel list
        // must contain only 420.
        for (long id = 41; id <= 42; id++) {
            ChannelGroup group = new ChannelGroup();
            group.id = id;
            Channel channel = new Channel();
            channel.id = id * 10;
            group.channels = new ArrayList<>(Arrays.asList(channel));
            group.save(cr);
        }

        List<Channel> channels = ChannelGroup.getById(cr, 42, 0).getChannels(cr);
        assertEquals(1, channels.size());
        assertEquals(420, channels.get(0).id);
    }

    @Test
    public void filteredPositionsOfAGroupAreOnlyItsOwn() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        NflLeague league = new NflLeague();
        league.id = 1;
        league.standings = new ArrayList<>();
        // Both groups have one position with won = 5, so the won filter matches both. Only the
        // group link keeps "Team 11" out of group 12's result.
        for (long id = 11; id <= 12; id++) {
            NflStandingGroup group = group(id, "Group " + id);
            NflStandingPosition position = new NflStandingPosition();
            position.won = 5;
            position.teamName = "Team " + id;
            group.positions = new ArrayList<>(Arrays.asList(position));
            league.standings.add(group);
        }
        league.save(cr);

        NflStandingGroupSelection where = new NflStandingGroupSelection().id(12);
        where.createPositionsSelection().won(5);
        List<NflStandingPosition> positions = where.query(cr).get(cr, 0, true, 1).positions;
        assertEquals(1, positions.size());
        assertEquals("Team 12", positions.get(0).teamName);
    }

    @Test
    public void lazyVoteAndStatisticsOfAMatchAreItsOwn() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Match 1 gets vote 10 and 1 home shot; match 2 gets vote 20 and 2 home shots. Lazily
        // loaded match 2 must read back vote 20 and 2 shots.
        for (long id = 1; id <= 2; id++) {
            SoccerMatch match = new SoccerMatch();
            match.id = id;
            match.motmVote = new TimelineItemSoccerMotm();
            match.motmVote.id = id * 10;
            match.statistics = new SoccerMatchStatistics();
            match.statistics.shotsHome = (int) id;
            match.save(cr);
        }

        SoccerMatch lazy = SoccerMatch.getById(cr, 2, 0);
        assertEquals(20, lazy.getMotmVote(cr).id);
        assertEquals(2, lazy.getStatistics(cr).shotsHome);
    }

    @Test
    public void playerReadsOnlyTheVotesThatLinkHim() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Player 100 takes a row first, so the players' row _ids do not match the vote ids by
        // coincidence.
        player(100).save(cr);
        SoccerPlayer anna = player(101);
        SoccerPlayer bram = player(102);
        // Anna (101) is home in vote 1 and away in vote 2, while Bram (102) has the opposite
        // roles. So each player links one vote on each side.
        motm(1, anna, bram).save(cr);
        motm(2, bram, anna).save(cr);

        SoccerPlayer loaded = SoccerPlayer.getById(cr, 101);
        assertEquals(1, loaded.homePlayers.size());
        assertEquals(1, loaded.homePlayers.get(0).id);
        assertEquals(2, loaded.awayPlayers.get(0).id);
        assertEquals(1, loaded.awayPlayers.size());

        SoccerPlayer lazy = SoccerPlayer.getById(cr, 101, 0);
        assertEquals(1, lazy.getHomePlayers(cr).get(0).id);
        assertEquals(1, lazy.getHomePlayers(cr).size());
        assertEquals(2, lazy.getAwayPlayers(cr).get(0).id);
        assertEquals(1, lazy.getAwayPlayers(cr).size());

        // Saving the eagerly loaded player again must keep his links and must not change Bram's.
        loaded.save(cr);
        SoccerPlayer saved = SoccerPlayer.getById(cr, 101);
        assertEquals(1, saved.homePlayers.get(0).id);
        assertEquals(2, saved.awayPlayers.get(0).id);
        assertEquals(1, SoccerPlayer.getById(cr, 102).homePlayers.size());
    }

    @Test
    public void voteReadWithoutItsMatchKeepsTheMatchWhenSaved() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        TimelineItemSoccerMotm vote = motm(3, player(103), player(104));
        vote.match = new SoccerMatch();
        vote.match.id = 900;
        // Saving the vote also stores match 900 and links the vote to that match's row.
        vote.save(cr);

        // Loaded lazily, without its match, and saved again, the vote must keep its match link,
        // both with all columns and when only MATCH__ID is saved.
        TimelineItemSoccerMotm.getById(cr, 3, 0).save(cr);
        assertEquals(vote.match._id, TimelineItemSoccerMotm.getById(cr, 3, 0).matchDbId);
        TimelineItemSoccerMotm.getById(cr, 3, 0).save(cr,
                TimelineItemSoccerMotmColumns.getColumns(TimelineItemSoccerMotmColumns.MATCH__ID));
        assertEquals(vote.match._id, TimelineItemSoccerMotm.getById(cr, 3, 0).matchDbId);
    }

    @Test
    public void playerReadsTheStoredRowsOfHisVotes() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        TimelineItemSoccerMotm unlinked = new TimelineItemSoccerMotm();
        unlinked.id = 50;
        // Vote 50 takes a row first, so vote 51's row _id differs from its position. The players
        // must read that stored _id back.
        unlinked.save(cr);
        TimelineItemSoccerMotm vote = motm(51, player(150), player(151));
        vote.save(cr);

        SoccerPlayer loaded = SoccerPlayer.getById(cr, 150);
        assertEquals(vote._id, loaded.homePlayers.get(0)._id);
        assertEquals(vote._id, SoccerPlayer.getById(cr, 151).awayPlayers.get(0)._id);
    }

    @Test
    public void articleAndMatchReadTheStoredRowsOfTheirLinks() {
        Robolectric.setupContentProvider(FoxProvider.class, AUTHORITY);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Article 60 and match 700 take rows first, so the linked rows' _ids are not the first
        // ones. The loaded links must carry the _ids the save assigned.
        article(60).save(cr);
        match(700).save(cr);
        Article news = article(61);
        news.relatedArticles = new ArrayList<>(Arrays.asList(article(62)));
        news.articles = new ArrayList<>(Arrays.asList(match(701)));
        news.save(cr);

        Article loaded = Article.getById(cr, 61);
        assertEquals(news.relatedArticles.get(0)._id, loaded.relatedArticles.get(0)._id);
        assertEquals(news.articles.get(0)._id, loaded.articles.get(0)._id);
        // Match 701 reads article 61 back through its own articles list.
        assertEquals(news._id, SoccerMatch.getById(cr, 701).articles.get(0)._id);
    }

    private static Article article(long id) {
        Article article = new Article();
        article.id = id;
        return article;
    }

    private static SoccerMatch match(long id) {
        SoccerMatch match = new SoccerMatch();
        match.id = id;
        return match;
    }

    private static SoccerPlayer player(long id) {
        SoccerPlayer player = new SoccerPlayer();
        player.id = id;
        return player;
    }

    /**
     * A vote linking exactly one home player and one away player.
     */
    private static TimelineItemSoccerMotm motm(long id, SoccerPlayer home, SoccerPlayer away) {
        TimelineItemSoccerMotm motm = new TimelineItemSoccerMotm();
        motm.id = id;
        motm.homePlayers = new ArrayList<>(Arrays.asList(home));
        motm.awayPlayers = new ArrayList<>(Arrays.asList(away));
        return motm;
    }

    private static Sport sport(long id, String name) {
        Sport sport = new Sport();
        sport.id = id;
        sport.name = name;
        return sport;
    }

    private static NflStandingGroup group(long id, String name) {
        NflStandingGroup group = new NflStandingGroup();
        group.id = id;
        group.name = name;
        return group;
    }
}
