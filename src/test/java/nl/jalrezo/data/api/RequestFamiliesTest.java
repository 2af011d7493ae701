/*
 * Runs one test per request family. Each test writes the content files the request reads and
 * starts the backend through BackendRule. It then triggers the request, either as a sync type
 * through SyncHelper.doRequest or by calling the request class directly. Finally it reads the
 * stored rows back through the provider with the URIs, query parameters and model classes the
 * screens use. Requests that finish asynchronously are polled with backend.await. The application
 * is the plain Application, so BackendRule's before starts the data-layer helpers itself.
 */
package nl.jalrezo.data.api;

import android.app.Application;
import android.content.ContentResolver;
import android.content.PeriodicSync;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import nl.jalrezo.data.api.content.SearchRequest;
import nl.jalrezo.data.api.general.DayPassRequest;
import nl.jalrezo.data.api.general.MenuInfoRequest;
import nl.jalrezo.data.api.general.PubLocatorRequest;
import nl.jalrezo.data.api.personalisation.FavoritesRequest;
import nl.jalrezo.data.db.model.article.ArticleColumns;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.model.channelgroup.ChannelGroup;
import nl.jalrezo.data.db.model.epgchannel.EpgChannel;
import nl.jalrezo.data.db.model.menuinfo.MenuInfo;
import nl.jalrezo.data.db.model.nflmatch.NflMatch;
import nl.jalrezo.data.db.model.pub.Pub;
import nl.jalrezo.data.db.model.searchresult.SearchResult;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchColumns;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatchCursor;
import nl.jalrezo.data.db.model.tenniscompetition.TennisCompetition;
import nl.jalrezo.data.model.content.DayPass;
import nl.jalrezo.data.model.push.GcmRegistration;
import nl.jalrezo.gcm.GcmHelper;
import nl.jalrezo.gcm.api.GcmSettings;
import nl.jalrezo.gcm.api.GcmSubscribe;
import nl.jalrezo.util.AccountHelper;

import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One sync per request family against the backend stand-in, read back as the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestFamiliesTest {

    /**
     * This is the shared match 5001. The scoreboard test asserts its home team name and home score
     * of 2, the menu-info test counts it as live, and the favourites and push tests mark it as a
     * favourite.
     */
    private static final String MATCH = "{'id':5001,'date':1797534000,'status':'live','minute':63,'score_home':2,'score_away':1,"
            + "'team_home':{'id':1,'name':'Ajax','short_name':'AJA'},'team_away':{'id':2,'name':'PSV','short_name':'PSV'},"
            + "'competition':{'id':10,'name':'Eredivisie'},'competition_id':10,'season_id':2026,'round':17}";
    /**
     * This is the one user the sign-in content offers. Its id 1001 and its password are what logIn
     * uses and the account test checks, and its single day pass is what the day-pass test reads.
     */
    private static final String USERS = "[{'id':'1001','email':'anna@example.com','password':'anna-pass','first_name':'Anna',"
            + "'last_name':'de Vries','product_family':'premium','rights':['free','premium'],'channels':[1],"
            + "'day_passes':[{'id':1,'name':'Dagpas Eredivisie','state':'available','valid_until':1800057600}]}]";

    @Rule
    public final BackendRule backend = new BackendRule();

    private ContentResolver resolver() {
        return backend.context().getContentResolver();
    }

    private BackendRule signInContent() throws Exception {
        // The auth and users files are what BackendRule.logIn needs: a request token, the sign-in
        // form and the user info all come from them.
        return backend.serve("auth", "{'salt':'YOUR_SALT_HERE','secret':'s'}").serve("users", USERS);
    }

    @Test
    public void homeArticlesAreListedAndFeatured() throws Exception {
        // start is called after serve, so the files exist when the backend begins serving the
        // folder.
        backend.serve("articles", "[{'id':1,'date':100,'title':'Top','top':true},{'id':2,'date':200,'title':'Other'}]").start();
        backend.sync(2, null);

        // The home_article_column query parameter selects which sort column the home list uses.
        // Rows are ordered by that column, ascending.
        Uri list = ArticleColumns.CONTENT_URI.buildUpon().appendQueryParameter("home_article_column", "news_sort_order").build();
        ArticleCursor cursor = new ArticleCursor(resolver().query(list, ArticleColumns.FULL_PROJECTION, null, null, "news_sort_order ASC"));
        // Only "Other" is in the plain home list. "Top", marked top, appears in the featured
        // column checked below.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Other", cursor.getTitleVal());
        Uri featured = ArticleColumns.CONTENT_URI.buildUpon().appendQueryParameter("home_article_column", "news_featured_sort_order").build();
        assertEquals("Top", new ArticleCursor(resolver().query(featured, ArticleColumns.FULL_PROJECTION, null, null, null)).getAll(resolver(), true, 0).get(0).title);
    }

    @Test
    public void summaryVideosAreStoredUnderTheirType() throws Exception {
        // The two articles have different video types. Only the "summaries" one should be stored
        // under that type.
        backend.serve("articles", "[{'id':3,'date':300,'title':'Samenvatting','video_type':'summaries','video':{'id':33,'duration':90}},"
                + "{'id':4,'date':400,'title':'Goal','video_type':'goals','video':{'id':44}}]").start();
        Bundle extras = new Bundle();
        // The video type travels in the sync extras, and it must match the query parameter used to
        // read the articles back.
        extras.putString("video_type", "summaries");
        backend.sync(30, extras);

        Uri uri = ArticleColumns.CONTENT_URI.buildUpon().appendQueryParameter("video_articles_type", "summaries").build();
        List<nl.jalrezo.data.db.model.article.Article> videos = new ArticleCursor(resolver().query(uri, ArticleColumns.FULL_PROJECTION, null, null, null)).getAll(resolver(), true, 1);
        assertEquals(1, videos.size());
        // The 90 comes from the nested video object of article 3, so the video has to be stored
        // along with its article.
        assertEquals(90, videos.get(0).video.duration);
    }

    @Test
    public void scoreboardStoresTheFeaturedMatches() throws Exception {
        backend.serve("soccer_matches", "[" + MATCH + "]").start();
        backend.sync(10, null);

        // The scoreboard_matches parameter and the scoreboard_featured=1 selection read the
        // matches the way the scoreboard does.
        Uri uri = SoccerMatchColumns.CONTENT_URI.buildUpon().appendQueryParameter("scoreboard_matches", "0").build();
        SoccerMatchCursor cursor = new SoccerMatchCursor(resolver().query(uri, null, "scoreboard_featured=1", null, null));
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Ajax", cursor.getTeamHomeNameVal());
        assertEquals(2, cursor.getScoreHomeVal());
    }

    @Test
    public void tennisCompetitionsBecomeMenuItems() throws Exception {
        backend.serve("tennis_competitions", "[{'id':30,'name':'ABN AMRO Open','location':'Rotterdam','start_date':1797292800,"
                + "'end_date':1797897600,'matches':[]}]").start();
        backend.sync(302, null);

        List<TennisCompetition> stored = TennisCompetition.getAll(resolver());
        assertEquals("ABN AMRO Open", stored.get(0).name);
        // The stored competition is expected to be flagged as a menu item even though the content
        // has no such field.
        assertTrue(stored.get(0).isMenuItem);
    }

    @Test
    public void nflMatchesFromTheGivenDateAreStored() throws Exception {
        backend.serve("nfl_matches", "[{'id':7001,'date':2000,'team_home':{'id':1,'name':'Chiefs'},'team_away':{'id':2,'name':'Bills'}},"
                + "{'id':7002,'date':500,'team_home':{'id':3,'name':'Jets'},'team_away':{'id':4,'name':'Giants'}}]").start();
        Bundle extras = new Bundle();
        // Matches are filtered by "from" = 1000. Match 7001, dated 2000, is kept; match 7002,
        // dated 500, is before it and dropped. That leaves one stored match.
        extras.putLong("from", 1000);
        backend.sync(15, extras);

        List<NflMatch> stored = NflMatch.getAll(resolver());
        assertEquals(1, stored.size());
        assertEquals(7001, stored.get(0).id);
    }

    @Test
    public void epgSlotsInTheRangeAreStoredPerChannel() throws Exception {
        backend.serve("epg", "[{'id':1,'stream_name':'Sports 1','slots':[{'slot_id':101,'episode':'Studio','onairtime':1797534000,"
                + "'onairstop':1797537600},{'slot_id':102,'episode':'Later','onairtime':1797620000,'onairstop':1797623600}]}]").start();
        Bundle extras = new Bundle();
        // The range is sent in milliseconds while slot times are in seconds. Slot 101, which goes
        // on air at 1797534000, lies within 1797530000–1797560000; slot 102, at 1797620000, lies
        // after it, so only one slot is expected. The 1000L makes the multiplication long, which
        // avoids int overflow.
        extras.putLong("from", 1797530000 * 1000L);
        extras.putLong("to", 1797560000 * 1000L);
        backend.sync(1, extras);

        List<EpgChannel> channels = EpgChannel.getAll(resolver(), 1);
        assertEquals("Sports 1", channels.get(0).streamName);
        assertEquals(1, channels.get(0).slots.size());
        assertEquals("Studio", channels.get(0).slots.get(0).episode);
    }

    /**
     * No backend is started here. The periodic sync comes from AccountHelper.init alone.
     */
    @Test
    public void accountGetsTheDailyEpgSync() {
        // BackendRule runs AccountHelper.init as FoxApp does
        List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(AccountHelper.getAccount(), "nl.jalrezo.data.db.database");
        assertEquals(1, syncs.size());
        assertEquals(1, syncs.get(0).extras.getInt("sync_types"));
        // The period is in seconds: 24 × 60 × 60 = 86400, which is one day.
        assertEquals(24 * 60 * 60, syncs.get(0).period);
    }

    @Test
    public void menuInfoCountsLiveMatches() throws Exception {
        backend.serve("menu", "{'home_image':'http://img.example/home.jpg','single_column':0}")
                .serve("soccer_matches", "[" + MATCH + "]").start();
        // The request stores its result asynchronously, so the test polls until a MenuInfo row
        // exists.
        MenuInfoRequest.get(backend.context(), resolver().acquireContentProviderClient("nl.jalrezo.data.db.database"));
        backend.await(() -> !MenuInfo.getAll(resolver()).isEmpty());

        // The count of 1 comes from MATCH, whose status is "live". The match itself is stored too,
        // as the second assertion shows.
        assertEquals(1, MenuInfo.getAll(resolver()).get(0).liveMatchCount);
        assertEquals("Ajax", SoccerMatch.getById(resolver(), 5001).teamHomeName);
    }

    @Test
    public void channelsAreStoredInTheirGroups() throws Exception {
        backend.serve("channels", "{'default_channels':[1],'groups':[{'id':1,'name':'Voetbal','sort_order':0,'channels':["
                + "{'id':1,'name':'Eredivisie','type':'soccer_competition','content_id':10,'locked':false,'sort_order':0}]}]}").start();
        backend.sync(101, null);

        List<ChannelGroup> groups = ChannelGroup.getAll(resolver(), 1);
        assertEquals("Voetbal", groups.get(0).name);
        assertEquals("Eredivisie", groups.get(0).channels.get(0).name);
    }

    @Test
    public void favouriteMatchIsMarkedAfterTheFavouritesSync() throws Exception {
        signInContent().serve("soccer_matches", "[" + MATCH + "]").start();
        // logIn must run after start, because its requests reach the accounts host through the
        // proxy.
        String token = backend.logIn("anna@example.com", "anna-pass");
        backend.sync(10, null);
        FavoritesRequest.add(backend.context(), "soccermatch", 5001);

        final Bundle extras = new Bundle();
        extras.putString("user", token);
        // Each pass runs sync 103 again, so the favourites sync is retried until the favourite
        // added above has reached the backend and the stored match is flagged.
        backend.await(() -> {
            backend.sync(103, extras);
            return SoccerMatch.getById(resolver(), 5001).isFavourite;
        });
    }

    @Test
    public void searchResultsAreStoredWithTheirObjects() throws Exception {
        // Both titles are served, but a search for "ajax" is expected to store only article 8.
        backend.serve("articles", "[{'id':8,'date':800,'title':'Ajax wint'},{'id':9,'date':900,'title':'PSV verliest'}]")
                .serve("channels", "{'groups':[]}").start();
        SearchRequest.byTerm(backend.context(), "ajax", "");
        backend.await(() -> !SearchResult.getAll(resolver()).isEmpty());

        List<SearchResult> results = SearchResult.getAll(resolver());
        assertEquals(1, results.size());
        assertEquals(8, results.get(0).externalId);
    }

    @Test
    public void logInStoresTheAccountWithItsToken() throws Exception {
        signInContent().start();
        String token = backend.logIn("anna@example.com", "anna-pass");

        assertTrue(AccountHelper.isLoggedIn());
        // The account's password holds the token returned by the sign-in flow, not the user's
        // password.
        assertEquals(token, AccountHelper.getPassword());
        assertEquals("1001", AccountHelper.getUserId());
    }

    @Test
    public void pubsAroundThePointAreStored() throws Exception {
        // The first pub lies within about half a kilometre of the point fetched below; the second
        // lies about 50 km south of it. Only the first is expected to be stored.
        backend.serve("pubs", "[{'name':'Cafe De Sport','city':'Amsterdam','type':1,'location':'52.3641;4.8830'},"
                + "{'name':'Kantine','city':'Rotterdam','type':1,'location':'51.8940;4.5230'}]").start();
        PubLocatorRequest.fetchPubs(backend.context(), 52.36, 4.88, 5000, null);
        backend.await(() -> !Pub.getAll(resolver()).isEmpty());

        List<Pub> pubs = Pub.getAll(resolver());
        assertEquals(1, pubs.size());
        assertEquals("Cafe De Sport", pubs.get(0).name);
    }

    @Test
    public void dayPassesOfTheSignedInUser() throws Exception {
        signInContent().start();
        String token = backend.logIn("anna@example.com", "anna-pass");
        // This is a holder for the array the callback delivers; it stays null until success runs.
        final DayPass[][] passes = new DayPass[1][];
        DayPassRequest.get(backend.context(), token, new DayPassRequest.DayPassCallback() {
            @Override
            public void success(DayPass[] dayPasses, Response response) {
                passes[0] = dayPasses;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        backend.await(() -> passes[0] != null);

        assertEquals("Dagpas Eredivisie", passes[0][0].name);
        // valid_until from USERS is read back unchanged as a long.
        assertEquals(1800057600L, passes[0][0].validUntil);
    }

    @Test
    public void pushSubscriptionCarriesTheFavouriteMatches() throws Exception {
        backend.serve("soccer_matches", "[" + MATCH + "]").start();
        // The match must be stored before it can be marked as a favourite below.
        backend.sync(10, null);
        final GcmRegistration[] reg = new GcmRegistration[1];
        GcmSubscribe.subscribe(backend.context(), "device-token", "", new GcmSubscribe.SubscribeCallback() {
            @Override
            public void success(GcmRegistration registration, Response response) {
                reg[0] = registration;
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        backend.await(() -> reg[0] != null);
        // Storing the registration id as the subscription id gives saveSubscriptions the path of
        // the settings resource it writes.
        GcmHelper.setSubscriptionId(backend.context(), reg[0].getRegid());
        SoccerMatch match = SoccerMatch.getById(resolver(), 5001);
        match.isFavourite = true;
        // Only the stored favourite flag is changed, so the settings can contain 5001 only through
        // this stored state.
        match.updateIsFavourite(resolver());

        GcmSettings.saveSubscriptions(backend.context());
        String url = "https://mapi.sportsapp.example/api/mobile/push/v1/subscriptions/" + reg[0].getRegid() + "/settings";
        // The settings document is read from the backend through the proxy, using the \A delimiter
        // to get the whole stream as one token. It is polled until it contains 5001.
        backend.await(() -> new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("5001"));
    }
}
