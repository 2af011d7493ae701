// Stands in for the app's backend services: computes each answer of the paths that the app's
// Request classes (nl.jalrezo.data.api.*), the push subscription, the accounts log-in page and the
// update check name, from the JSON content files of one folder (the update's binary from its
// testapp.apk). Votes, favourites, channels, recent searches, push subscriptions and tokens are kept
// in memory per user.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Answers {

    /** An HTTP answer. */
    public static class Reply {
        final int status;
        final String type;
        final String body;
        String location;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final long DAY = 86400;
    /** Keys in articles.json that only steer the answers; they are not sent. */
    private static final List<String> ARTICLE_META = Arrays.asList("sport", "competition_id", "season_id", "featured",
            "top", "category_ids", "video_type", "channel_ids", "related_ids");

    private final Map<String, JsonElement> mContent = new HashMap<>();
    private final Gson mGson = new Gson();
    private final SecureRandom mRandom = new SecureRandom();

    // state kept while the server runs
    private final Map<String, JsonObject> mTokens = new HashMap<>();
    private final Set<String> mRequestTokens = new LinkedHashSet<>();
    private final Map<Long, Map<Long, Integer>> mPollVotes = new HashMap<>();
    private final Map<Long, Integer> mViews = new HashMap<>();
    private final Map<Long, Map<String, Long>> mMotmVotes = new HashMap<>();
    private final Map<String, JsonObject> mFavorites = new HashMap<>();
    private final Map<String, Set<Long>> mChannels = new HashMap<>();
    private final Map<String, List<String>> mRecent = new HashMap<>();
    private final Map<String, String> mPushRegs = new HashMap<>();
    private final Map<String, JsonObject> mPushSettings = new HashMap<>();
    private final Map<String, String> mPassStates = new HashMap<>();
    private final Set<String> mEntitlements = new LinkedHashSet<>();
    private final File mFolder;

    Answers(File folder) throws IOException {
        mFolder = folder;
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IOException("no content folder " + folder);
        }
        for (File f : files) {
            if (f.getName().endsWith(".json")) {
                try (Reader r = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
                    mContent.put(f.getName().substring(0, f.getName().length() - 5), JsonParser.parseReader(r));
                }
            }
        }
    }

    synchronized Reply answer(String method, String rawPath, Map<String, String> q, String body) throws IOException {
        List<String> segs = new ArrayList<>();
        for (String s : rawPath.split("/", -1)) {
            segs.add(URLDecoder.decode(s, "UTF-8"));
        }
        segs.remove(0);
        // base URL parts: api/mobile[auth]/[personalization/ or push/]vN/
        while (!segs.isEmpty() && (segs.get(0).matches("api|mobile|mobileauth|personalization|push|updates|v\\d+"))) {
            segs.remove(0);
        }
        String[] p = segs.toArray(new String[0]);
        boolean get = "GET".equals(method);
        boolean post = "POST".equals(method);
        String[] a;

        // articles
        if ((a = matchPath(p, "home/articles")) != null) {
            JsonObject o = new JsonObject();
            o.add("top5", articles(sorted(filter(list("articles"), "top", true)), false));
            List<JsonObject> rest = list("articles");
            rest.removeAll(filter(list("articles"), "top", true));
            o.add("articles", articles(sorted(rest), false));
            return json(o);
        }
        if ((a = matchPath(p, "soccer/articles")) != null || (a = matchPath(p, "tennis/articles")) != null || (a = matchPath(p, "articles/moresports")) != null) {
            return json(sportArticles(filter(list("articles"), "sport", "moresports".equals(p[1]) ? "other" : p[0])));
        }
        if ((a = matchPath(p, "*/articles/*")) != null || (a = matchPath(p, "soccer/articles/*/*")) != null) {
            List<JsonObject> l = filter(filter(list("articles"), "sport", p[0]), "competition_id", num(a[a.length - (p.length == 4 ? 2 : 1)]));
            return json(sportArticles(p.length == 4 ? filter(l, "season_id", num(a[a.length - 1])) : l));
        }
        if ((a = matchPath(p, "article/*")) != null) {
            JsonObject art = byId(list("articles"), num(a[0]));
            return art == null ? notFound() : json(article(art, true));
        }
        if (post && (a = matchPath(p, "poll/vote/*/*")) != null) {
            JsonObject poll = poll(num(a[0]));
            if (poll == null || byId(list(poll.getAsJsonArray("answers")), num(a[1])) == null) {
                return notFound();
            }
            pollAnswer(poll);
            Map<Long, Integer> votes = mPollVotes.get(num(a[0]));
            votes.put(num(a[1]), votes.get(num(a[1])) + 1);
            return json(pollAnswer(poll));
        }
        if (post && (a = matchPath(p, "video/*/view")) != null) {
            JsonObject art = byId(list("articles"), num(a[0]));
            if (art == null || !art.has("video")) {
                return notFound();
            }
            JsonObject video = art.getAsJsonObject("video");
            int count = (mViews.containsKey(num(a[0])) ? mViews.get(num(a[0])) : video.has("views") ? video.get("views").getAsInt() : 0) + 1;
            mViews.put(num(a[0]), count);
            JsonObject o = new JsonObject();
            o.addProperty("count", count);
            return json(o);
        }

        // videos
        if ((a = matchPath(p, "videos/home")) != null || (a = matchPath(p, "videos/episodes")) != null) {
            JsonArray out = new JsonArray();
            for (JsonObject cat : filter(list("video_categories"), "list", "home".equals(p[1]) ? "home" : "missed_episodes")) {
                JsonObject c = new JsonObject();
                c.add("id", cat.get("id"));
                c.add("name", cat.get("name"));
                List<JsonObject> l = inCategory(cat.get("id").getAsLong());
                c.add("latest_articles", articles(l.subList(0, Math.min(l.size(), cat.get("latest").getAsInt())), false));
                out.add(c);
            }
            return json(out);
        }
        if ((a = matchPath(p, "articles/category/*")) != null) {
            return json(articles(inCategory(num(a[0])), false));
        }
        if ((a = matchPath(p, "videos/summaries")) != null || (a = matchPath(p, "videos/goals")) != null) {
            return json(articles(sorted(filter(list("articles"), "video_type", p[1])), false));
        }

        // scoreboard and soccer
        if ((a = matchPath(p, "scoreboard/singlematch/*")) != null) {
            List<JsonObject> l = scoreboard(a[0]);
            if (l.isEmpty()) {
                return notFound();
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", "soccermatch");
            o.add("match", l.get(0));
            return json(o);
        }
        if ((a = matchPath(p, "scoreboard/*")) != null || (a = matchPath(p, "scoreboard")) != null) {
            JsonObject o = new JsonObject();
            o.add("soccer_matches", arr(scoreboard(a.length > 0 ? a[0] : "")));
            return json(o);
        }
        if ((a = matchPath(p, "soccer/fixtures/*/0/round")) != null) {
            JsonObject comp = byId(soccerCompetitions(), num(a[0]));
            return comp == null ? notFound() : json(arr(round(num(a[0]), comp.get("season_id").getAsLong(), comp.get("current_round").getAsLong())));
        }
        if ((a = matchPath(p, "soccer/fixtures/*/*/round/*")) != null) {
            return json(arr(round(num(a[0]), num(a[1]), num(a[2]))));
        }
        if ((a = matchPath(p, "soccer/fixtures/*/*")) != null) {
            return json(arr(sortedAsc(range(list("soccer_matches"), "date", seconds(a[0]), seconds(a[1])), "date")));
        }
        if ((a = matchPath(p, "soccer/live")) != null) {
            return json(arr(sortedAsc(filter(list("soccer_matches"), "status", "live"), "date")));
        }
        if ((a = matchPath(p, "soccer/match/statistics/*")) != null) {
            JsonObject match = byId(list("soccer_matches"), num(a[0]));
            return match == null || !match.has("statistics") ? notFound() : json(match.get("statistics"));
        }
        if ((a = matchPath(p, "soccer/match/*")) != null) {
            JsonObject match = byId(list("soccer_matches"), num(a[0]));
            if (match == null) {
                return notFound();
            }
            JsonObject o = match.deepCopy();
            o.add("articles", articles(sorted(filter(list("articles"), "match_id", match.get("id").getAsLong())), false));
            JsonObject motm = motm(match);
            if (motm != null) {
                o.add("motm_result", motm);
            }
            return json(o);
        }
        if (post && (a = matchPath(p, "soccer/vote/motm")) != null) {
            JsonObject match = byId(list("soccer_matches"), num(q.get("match_id")));
            if (match == null || player(match, num(q.get("player_id"))) == null) {
                return notFound();
            }
            if (!mMotmVotes.containsKey(match.get("id").getAsLong())) {
                mMotmVotes.put(match.get("id").getAsLong(), new HashMap<String, Long>());
            }
            mMotmVotes.get(match.get("id").getAsLong()).put(userKey(q.get("user")), num(q.get("player_id")));
            return json(new JsonPrimitive("voted"));
        }
        if ((a = matchPath(p, "soccer/competitions")) != null) {
            JsonObject o = new JsonObject();
            o.add("national", new JsonArray());
            o.add("international", new JsonArray());
            for (JsonObject c : soccerCompetitions()) {
                o.getAsJsonArray(c.has("international") && c.get("international").getAsBoolean() ? "international" : "national").add(c);
            }
            return json(o);
        }
        if ((a = matchPath(p, "soccer/standings/*")) != null || (a = matchPath(p, "soccer/standings/*/*")) != null) {
            JsonObject comp = byId(soccerCompetitions(), num(a[0]));
            long season = a.length > 1 ? num(a[1]) : comp != null ? comp.get("season_id").getAsLong() : 0;
            return json(arr(filter(filter(list("soccer_standings"), "competition_id", num(a[0])), "season_id", season)));
        }
        if ((a = matchPath(p, "soccer/ranking/*/*/goals")) != null) {
            List<JsonObject> l = filter(filter(list("soccer_rankings"), "competition_id", num(a[0])), "season_id", num(a[1]));
            l = sortedAsc(l, "amount");
            JsonArray out = new JsonArray();
            for (int i = l.size() - 1; i >= 0; i--) {
                JsonObject r = l.get(i).deepCopy();
                r.addProperty("rank", out.size() + 1);
                out.add(r);
            }
            return json(out);
        }
        if ((a = matchPath(p, "soccer/teams/*/*")) != null) {
            Map<Long, JsonObject> teams = new java.util.TreeMap<>();
            for (JsonObject match : filter(filter(list("soccer_matches"), "competition_id", num(a[0])), "season_id", num(a[1]))) {
                for (String side : new String[]{"team_home", "team_away"}) {
                    JsonObject t = match.getAsJsonObject(side).deepCopy();
                    t.addProperty("competition_id", num(a[0]));
                    teams.put(t.get("id").getAsLong(), t);
                }
            }
            return json(arr(new ArrayList<>(teams.values())));
        }

        // tennis
        if ((a = matchPath(p, "tennis/competitions")) != null) {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("tennis_competitions")) {
                JsonObject o = c.deepCopy();
                o.remove("matches");
                out.add(o);
            }
            return json(out);
        }
        if ((a = matchPath(p, "tennis/competition/matches/*/*")) != null) {
            JsonArray out = new JsonArray();
            for (JsonObject c : list("tennis_competitions")) {
                List<JsonObject> l = range(list(c.getAsJsonArray("matches")), "official_start_date", seconds(a[0]), seconds(a[1]));
                if (!l.isEmpty()) {
                    JsonObject o = c.deepCopy();
                    o.add("matches", arr(sortedAsc(l, "official_start_date")));
                    out.add(o);
                }
            }
            return json(out);
        }
        if ((a = matchPath(p, "tennis/competition/*/matches/*")) != null) {
            JsonObject c = byId(list("tennis_competitions"), num(a[0]));
            return c == null ? notFound() : json(arr(sortedAsc(range(list(c.getAsJsonArray("matches")), "official_start_date",
                    seconds(a[1]), seconds(a[1]) + DAY), "official_start_date")));
        }
        if ((a = matchPath(p, "tennis/standings")) != null) {
            return json(arr(list("tennis_standings")));
        }

        // NFL, NHL, MLB
        if ((a = matchPath(p, "nfl/matches/*")) != null || (a = matchPath(p, "mlb/matches/*")) != null) {
            // the matches from that date on
            return json(arr(sortedAsc(range(list(p[0] + "_matches"), "date", seconds(a[0]), Long.MAX_VALUE), "date")));
        }
        if ((a = matchPath(p, "nfl/standings")) != null || (a = matchPath(p, "mlb/standings")) != null) {
            return json(arr(list(p[0] + "_standings")));
        }
        if ((a = matchPath(p, "nhl/matches/*/*")) != null) {
            JsonArray out = new JsonArray();
            for (JsonObject league : list("nhl_leagues")) {
                JsonObject o = league.deepCopy();
                o.remove("divisions");
                o.add("matches", arr(sortedAsc(range(list(league.getAsJsonArray("matches")), "date", seconds(a[0]), seconds(a[1])), "date")));
                out.add(o);
            }
            return json(out);
        }
        if ((a = matchPath(p, "nhl/standings")) != null) {
            JsonArray out = new JsonArray();
            for (JsonObject league : list("nhl_leagues")) {
                JsonObject o = league.deepCopy();
                o.remove("matches");
                out.add(o);
            }
            return json(out);
        }

        // EPG, menu, more sports, pubs, day passes
        if ((a = matchPath(p, "epg/*/*")) != null) {
            long from = seconds(a[0]);
            long to = seconds(a[1]);
            // no range (/epg/0/0) is the app's daily sync: the whole guide
            if (from == 0 && to == 0) {
                to = Long.MAX_VALUE;
            }
            JsonArray out = new JsonArray();
            for (JsonObject ch : list("epg")) {
                JsonObject o = ch.deepCopy();
                JsonArray slots = new JsonArray();
                for (JsonObject slot : sortedAsc(list(ch.getAsJsonArray("slots")), "onairtime")) {
                    if (slot.get("onairstop").getAsLong() > from && slot.get("onairtime").getAsLong() < to) {
                        slots.add(slot);
                    }
                }
                o.add("slots", slots);
                out.add(o);
            }
            return json(out);
        }
        if ((a = matchPath(p, "menuinfo")) != null) {
            JsonObject o = obj("menu").deepCopy();
            o.addProperty("nr_of_live_matches", filter(list("soccer_matches"), "status", "live").size());
            JsonArray sm = new JsonArray();
            for (JsonObject match : scoreboard("")) {
                JsonObject e = new JsonObject();
                e.addProperty("type", "soccermatch");
                e.add("object", match);
                sm.add(e);
            }
            o.add("scoreboard_matches", sm);
            return json(o);
        }
        if ((a = matchPath(p, "moresports")) != null) {
            return json(arr(list("sports")));
        }
        if ((a = matchPath(p, "publocator")) != null) {
            double lat = Double.parseDouble(q.get("lat"));
            double lng = Double.parseDouble(q.get("lng"));
            JsonArray out = new JsonArray();
            for (JsonObject pub : list("pubs")) {
                String[] loc = pub.get("location").getAsString().split(";");
                if (meters(lat, lng, Double.parseDouble(loc[0]), Double.parseDouble(loc[1])) <= Double.parseDouble(q.get("r"))) {
                    out.add(pub);
                }
            }
            return json(out);
        }
        if ((a = matchPath(p, "pubtypes")) != null) {
            return json(arr(list("pub_types")));
        }
        if ((a = matchPath(p, "daypasses/*")) != null || (post && (a = matchPath(p, "daypass/activate/*/*")) != null)) {
            JsonObject user = mTokens.get(a[a.length - 1]);
            if (user == null) {
                return new Reply(403, "application/json", "{}");
            }
            if (a.length == 2) {
                if (pass(user, a[0]) == null) {
                    return notFound();
                }
                mPassStates.put(user.get("id").getAsString() + "/" + a[0], "active");
            }
            JsonArray out = new JsonArray();
            for (JsonObject pass : list(user.getAsJsonArray("day_passes"))) {
                JsonObject o = pass.deepCopy();
                String state = mPassStates.get(user.get("id").getAsString() + "/" + pass.get("id").getAsString());
                if (state != null) {
                    o.addProperty("state", state);
                }
                out.add(o);
            }
            return json(out);
        }

        // search
        if ((a = matchPath(p, "search/recent/*")) != null) {
            List<String> l = mRecent.containsKey(userKey(a[0])) ? mRecent.get(userKey(a[0])) : new ArrayList<String>();
            return json(mGson.toJsonTree(l));
        }
        if ((a = matchPath(p, "search/*/*")) != null || (a = matchPath(p, "search/*")) != null) {
            return json(search(a[0], a.length > 1 ? a[1] : ""));
        }

        // personalisation
        if ((a = matchPath(p, "channels")) != null) {
            return json(obj("channels"));
        }
        if ((a = matchPath(p, "channels/user/*")) != null) {
            JsonObject o = new JsonObject();
            o.add("channels", mGson.toJsonTree(userChannels(a[0])));
            return json(o);
        }
        if ((a = matchPath(p, "channel/*/user/*")) != null && (post || "DELETE".equals(method))) {
            if (channel(num(a[0])) == null) {
                return notFound();
            }
            if (post) {
                userChannels(a[1]).add(num(a[0]));
            } else {
                userChannels(a[1]).remove(num(a[0]));
            }
            return json(new JsonPrimitive(post ? "added" : "removed"));
        }
        if ((a = matchPath(p, "favorites/user/*")) != null) {
            return json(favorites(a[0]));
        }
        if ((a = matchPath(p, "favorites/*/*/user/*")) != null && (post || "DELETE".equals(method))) {
            String key = a[0].replace("match", "Matches").replace("slot", "Slots");
            JsonObject favs = favorites(a[2]);
            if (!favs.has(key)) {
                return notFound();
            }
            JsonArray ids = favs.getAsJsonArray(key);
            ids.remove(new JsonPrimitive(num(a[1])));
            if (post) {
                ids.add(num(a[1]));
            }
            return json(favs);
        }
        if ((a = matchPath(p, "timeline/user/*")) != null) {
            return json(timeline(userChannels(a[0])));
        }
        if ((a = matchPath(p, "timeline/channels")) != null) {
            Set<Long> ids = new LinkedHashSet<>();
            for (String id : q.get("channels").split(",")) {
                if (!id.isEmpty()) {
                    ids.add(num(id));
                }
            }
            if ("1".equals(q.get("showDefault"))) {
                ids.addAll(defaultChannels());
            }
            return json(timeline(ids));
        }
        if (post && (a = matchPath(p, "userinfo/*")) != null) {
            JsonObject o = new JsonObject();
            o.add("push_matches", favorites(a[0]).get("soccerMatches"));
            return json(o);
        }

        // push subscriptions (GcmSubscribe, GcmSettings): a subscription per device token
        if ((post && (a = matchPath(p, "subscriptions")) != null) || ("PUT".equals(method) && (a = matchPath(p, "subscriptions/*")) != null)) {
            String regId = new JsonParser().parse(body).getAsJsonObject().get("token").getAsString();
            String sub = a.length > 0 ? a[0] : mPushRegs.containsKey(regId) ? mPushRegs.get(regId) : "sub" + (mPushRegs.size() + 1);
            if (a.length > 0 && !mPushRegs.containsValue(sub)) {
                return notFound();
            }
            mPushRegs.values().remove(sub);
            mPushRegs.put(regId, sub);
            JsonObject o = new JsonObject();
            o.addProperty("regid", sub);
            return json(o);
        }
        if ((a = matchPath(p, "subscriptions/*/settings")) != null) {
            if (!mPushRegs.containsValue(a[0])) {
                return notFound();
            }
            if ("PUT".equals(method)) {
                mPushSettings.put(a[0], new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("json"));
            }
            return json(mPushSettings.containsKey(a[0]) ? mPushSettings.get(a[0]) : new JsonObject());
        }

        // sign-in
        if ((a = matchPath(p, "requesttoken/*/*")) != null) {
            if (!sha256Hex(auth("salt") + a[0]).equals(a[1])) {
                return new Reply(400, "application/json", "{}");
            }
            String t = newToken();
            mRequestTokens.add(t);
            JsonObject o = new JsonObject();
            o.addProperty("request_token", t);
            return json(o);
        }
        if ((a = matchPath(p, "token/refresh/*")) != null) {
            JsonObject user = mTokens.remove(a[0]);
            if (user == null) {
                return new Reply(403, "application/json", "{}");
            }
            String t = newToken();
            mTokens.put(t, user);
            JsonObject o = new JsonObject();
            o.addProperty("token", t);
            return json(o);
        }
        if ((a = matchPath(p, "user/*")) != null) {
            JsonObject user = mTokens.get(a[0]);
            if (user == null) {
                return new Reply(403, "application/json", "{}");
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "first_name", "last_name", "email", "product_family", "rights"}) {
                o.add(k, user.get(k));
            }
            return json(o);
        }
        if ((a = matchPath(p, "mobile/login")) != null || (a = matchPath(p, "login")) != null) {
            return login(get, get ? q : Backend.query(body));
        }

        // the player's remote files (settings, ad templates, push collections, overlays, lists): the
        // content folder's diva/ files, as a CDN serves them
        if (get && p.length > 1 && p[0].equals("diva")) {
            File f = new File(new File(mFolder, "diva"), String.join(File.separator, Arrays.copyOfRange(p, 1, p.length)));
            if (!f.getCanonicalPath().startsWith(new File(mFolder, "diva").getCanonicalPath()) || !f.isFile()) {
                return notFound();
            }
            if (f.getName().endsWith(".png")) { // images (multicam field, thumbnails) byte for byte
                return new Reply(200, "image/png", new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));
            }
            return new Reply(200, f.getName().endsWith(".json") ? "application/json" : f.getName().endsWith(".html") ? "text/html" : "text/xml",
                    new String(java.nio.file.Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        // the player's embedded entitlement calls: the user by token, the video's rights from the articles
        if (post && (a = matchPath(p, "entitlement/*")) != null) {
            return json(entitlement(a[0], Backend.query(body)));
        }

        // update check
        if ((a = matchPath(p, "android/*/versioninfo.json")) != null || (a = matchPath(p, "update/check")) != null || (a = matchPath(p, "update.json")) != null) {
            return json(obj("update").get("versioninfo"));
        }
        if ((a = matchPath(p, "apps-android.json")) != null) {
            return json(obj("update").get("apps"));
        }
        // the update's binary (DownloadService), the content's testapp.apk byte for byte
        if (get && matchPath(p, "media/updatechecker/testapp.apk") != null && new File(mFolder, "testapp.apk").isFile()) {
            return new Reply(200, "application/vnd.android.package-archive",
                    new String(java.nio.file.Files.readAllBytes(new File(mFolder, "testapp.apk").toPath()), StandardCharsets.ISO_8859_1));
        }
        return notFound();
    }

    // ---- player entitlement

    private JsonObject entitlement(String call, Map<String, String> f) {
        JsonObject o = new JsonObject();
        JsonObject user = mTokens.get(f.get("credentials"));
        String rights = null;
        for (JsonObject art : list("articles")) {
            JsonObject v = art.getAsJsonObject("video");
            JsonObject ds = v == null ? null : v.getAsJsonObject("diva_settings");
            if (ds != null && (f.get("videoId").equals(str(ds, "video_id")) || f.get("videoId").equals(str(ds, "video_id_enhanced")))) {
                rights = str(v, "rights");
            }
        }
        String session = f.get("credentials") + "/" + f.get("assetId");
        if ("close".equals(call)) {
            mEntitlements.remove(session);
        } else if (rights == null || user == null || !user.getAsJsonArray("rights").contains(new JsonPrimitive(rights))
                || (!"open".equals(call) && !mEntitlements.contains(session))) {
            o.addProperty("status", "refused");
            o.addProperty("returnCode", rights == null ? 404 : user == null ? 401 : 403);
            o.addProperty("action", rights == null ? "01" : "02");
            o.addProperty("actionParameters", rights == null ? "" : rights);
            return o;
        } else if ("open".equals(call)) {
            mEntitlements.add(session);
        } else if ("token".equals(call)) {
            o.addProperty("url", f.get("source") + (f.get("source").contains("?") ? "&" : "?") + "ent=" + sha256Hex(session));
        }
        o.addProperty("status", "ok");
        return o;
    }

    // ---- sign-in page

    private Reply login(boolean get, Map<String, String> f) {
        String rt = f.get("requesttoken");
        if (rt == null || !mRequestTokens.contains(rt) || f.get("redirect") == null) {
            return new Reply(400, "text/html", "<html><body>Unknown log-in request</body></html>");
        }
        String error = "";
        if (get) {
            if (!sha256Hex(auth("secret") + f.get("timestamp")).equals(f.get("hash"))) {
                return new Reply(400, "text/html", "<html><body>Bad signature</body></html>");
            }
        } else {
            for (JsonObject user : list("users")) {
                if (user.get("email").getAsString().equalsIgnoreCase(f.get("email")) && user.get("password").getAsString().equals(f.get("password"))) {
                    mRequestTokens.remove(rt);
                    String token = newToken();
                    mTokens.put(token, user);
                    Reply r = new Reply(302, "text/html", "");
                    r.location = f.get("redirect") + "?token=" + token;
                    return r;
                }
            }
            error = "<p>Wrong e-mail or password.</p>";
        }
        return new Reply(200, "text/html", "<html><body><h1>Log in</h1>" + error
                + "<form method=\"post\" action=\"https://accounts.example/mobile/login\">"
                + "<input type=\"hidden\" name=\"requesttoken\" value=\"" + esc(rt) + "\">"
                + "<input type=\"hidden\" name=\"redirect\" value=\"" + esc(f.get("redirect")) + "\">"
                + "<p>E-mail <input name=\"email\" type=\"email\"></p><p>Password <input name=\"password\" type=\"password\"></p>"
                + "<p><input type=\"submit\" value=\"Log in\"></p></form></body></html>");
    }

    // ---- computed pieces

    private JsonObject sportArticles(List<JsonObject> l) {
        JsonObject o = new JsonObject();
        o.add("hero_image_articles", articles(sorted(filter(l, "featured", true)), false));
        List<JsonObject> other = new ArrayList<>(l);
        other.removeAll(filter(l, "featured", true));
        o.add("other_articles", articles(sorted(other), false));
        return o;
    }

    private JsonArray articles(List<JsonObject> l, boolean full) {
        JsonArray out = new JsonArray();
        for (JsonObject a : l) {
            out.add(article(a, full));
        }
        return out;
    }

    private JsonObject article(JsonObject a, boolean full) {
        JsonObject o = a.deepCopy();
        for (String k : ARTICLE_META) {
            o.remove(k);
        }
        if (a.has("poll")) {
            o.add("poll", pollAnswer(a.getAsJsonObject("poll")));
        }
        if (a.has("match_id")) {
            JsonObject match = byId(list("soccer_matches"), a.get("match_id").getAsLong());
            if (match != null) {
                o.add("match", match);
            }
        }
        JsonArray channels = new JsonArray();
        for (long id : ids(a, "channel_ids")) {
            JsonObject c = channel(id);
            if (c != null) {
                channels.add(c);
            }
        }
        o.add("related_channels", channels);
        if (full) {
            JsonArray related = new JsonArray();
            for (long id : ids(a, "related_ids")) {
                JsonObject r = byId(list("articles"), id);
                if (r != null) {
                    related.add(article(r, false));
                }
            }
            o.add("related_articles", related);
        }
        return o;
    }

    private List<JsonObject> inCategory(long category) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : list("articles")) {
            if (ids(a, "category_ids").contains(category)) {
                l.add(a);
            }
        }
        return sorted(l);
    }

    private JsonObject poll(long id) {
        for (JsonObject a : list("articles")) {
            if (a.has("poll") && a.getAsJsonObject("poll").get("id").getAsLong() == id) {
                return a.getAsJsonObject("poll");
            }
        }
        return null;
    }

    /** The poll with each answer's share of the votes (content counts plus those cast here). */
    private JsonObject pollAnswer(JsonObject poll) {
        long id = poll.get("id").getAsLong();
        if (!mPollVotes.containsKey(id)) {
            Map<Long, Integer> votes = new HashMap<>();
            for (JsonObject ans : list(poll.getAsJsonArray("answers"))) {
                votes.put(ans.get("id").getAsLong(), ans.has("votes") ? ans.get("votes").getAsInt() : 0);
            }
            mPollVotes.put(id, votes);
        }
        Map<Long, Integer> votes = mPollVotes.get(id);
        int total = 0;
        for (int v : votes.values()) {
            total += v;
        }
        JsonObject o = poll.deepCopy();
        JsonArray answers = new JsonArray();
        for (JsonObject ans : list(poll.getAsJsonArray("answers"))) {
            JsonObject x = ans.deepCopy();
            x.remove("votes");
            x.addProperty("poll_id", id);
            x.addProperty("percentage", total == 0 ? 0 : Math.round(100f * votes.get(ans.get("id").getAsLong()) / total));
            answers.add(x);
        }
        o.add("answers", answers);
        return o;
    }

    /** Featured and live matches, and the user's favourite ones, by date. */
    private List<JsonObject> scoreboard(String user) {
        List<Long> favs = new ArrayList<>();
        for (JsonElement e : favorites(user).getAsJsonArray("soccerMatches")) {
            favs.add(e.getAsLong());
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject match : list("soccer_matches")) {
            if ("live".equals(str(match, "status")) || (match.has("scoreboard_featured") && match.get("scoreboard_featured").getAsBoolean())
                    || favs.contains(match.get("id").getAsLong())) {
                l.add(match);
            }
        }
        return sortedAsc(l, "date");
    }

    private List<JsonObject> round(long competition, long season, long round) {
        return sortedAsc(filter(filter(filter(list("soccer_matches"), "competition_id", competition), "season_id", season), "round", round), "date");
    }

    private List<JsonObject> soccerCompetitions() {
        return list("soccer_competitions");
    }

    private JsonObject player(JsonObject match, long id) {
        for (String side : new String[]{"lineup_home", "lineup_away"}) {
            if (match.has(side)) {
                for (JsonObject pos : list(match.getAsJsonObject(side).getAsJsonArray("players"))) {
                    JsonObject pl = pos.getAsJsonObject("player");
                    if (pl.get("id").getAsLong() == id) {
                        JsonObject o = pl.deepCopy();
                        o.add("team_logo", match.getAsJsonObject(side.equals("lineup_home") ? "team_home" : "team_away").get("logo"));
                        return o;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The final man-of-the-match result, once the match's vote item says is_result, as the app reads
     * a match's "motm_result": the vote item with the player of the most votes (the content's
     * "votes" per player plus those cast here), his team's logo and his share.
     */
    private JsonObject motm(JsonObject match) {
        JsonObject vote = match.getAsJsonObject("motm_vote");
        if (vote == null || !vote.has("is_result") || !vote.get("is_result").getAsBoolean()) {
            return null;
        }
        Map<String, Long> cast = mMotmVotes.containsKey(match.get("id").getAsLong()) ? mMotmVotes.get(match.get("id").getAsLong())
                : new HashMap<String, Long>();
        JsonObject top = null;
        JsonElement topLogo = null;
        int topVotes = 0;
        int total = 0;
        for (String side : new String[]{"home", "away"}) {
            for (JsonObject pl : list(vote.getAsJsonArray(side + "_players"))) {
                int votes = (pl.has("votes") ? pl.get("votes").getAsInt() : 0)
                        + java.util.Collections.frequency(cast.values(), pl.get("id").getAsLong());
                total += votes;
                if (top == null || votes > topVotes) {
                    top = pl.deepCopy();
                    topVotes = votes;
                    topLogo = match.getAsJsonObject("team_" + side).get("logo");
                }
            }
        }
        if (total == 0) {
            return null;
        }
        top.remove("votes");
        JsonObject o = new JsonObject();
        o.add("id", vote.get("id"));
        o.addProperty("is_result", true);
        o.add("player", top);
        o.add("player_team_logo", topLogo);
        o.addProperty("percentage", Math.round(100f * topVotes / total) + "%");
        return o;
    }

    private JsonObject pass(JsonObject user, String id) {
        for (JsonObject pass : list(user.getAsJsonArray("day_passes"))) {
            if (pass.get("id").getAsString().equals(id)) {
                return pass;
            }
        }
        return null;
    }

    private JsonArray search(String term, String user) {
        if (!user.isEmpty()) {
            List<String> recent = mRecent.containsKey(userKey(user)) ? mRecent.get(userKey(user)) : new ArrayList<String>();
            recent.remove(term);
            recent.add(0, term);
            mRecent.put(userKey(user), new ArrayList<>(recent.subList(0, Math.min(10, recent.size()))));
        }
        String t = term.toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonObject a : sorted(list("articles"))) {
            if ((str(a, "title") + " " + str(a, "summary")).toLowerCase().contains(t)) {
                out.add(result("article", out.size(), article(a, false)));
            }
        }
        for (JsonObject group : list(obj("channels").getAsJsonArray("groups"))) {
            for (JsonObject c : list(group.getAsJsonArray("channels"))) {
                if (str(c, "name").toLowerCase().contains(t)) {
                    out.add(result("channel", out.size(), c));
                }
            }
        }
        String[][] kinds = {{"soccer_matches", "soccermatch", "team_home", "team_away"}, {"nfl_matches", "nflmatch", "team_home", "team_away"},
                {"mlb_matches", "mlbmatch", "home_team", "away_team"}};
        for (String[] k : kinds) {
            for (JsonObject match : sortedAsc(list(k[0]), "date")) {
                if ((str(match.getAsJsonObject(k[2]), "name") + " " + str(match.getAsJsonObject(k[3]), "name")).toLowerCase().contains(t)) {
                    out.add(result(k[1], out.size(), match));
                }
            }
        }
        return out;
    }

    private static JsonObject result(String type, int order, JsonObject object) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("sort_order", order);
        o.add("object", object);
        return o;
    }

    private JsonObject channel(long id) {
        for (JsonObject group : list(obj("channels").getAsJsonArray("groups"))) {
            JsonObject c = byId(list(group.getAsJsonArray("channels")), id);
            if (c != null) {
                return c;
            }
        }
        return null;
    }

    private Set<Long> defaultChannels() {
        return new LinkedHashSet<>(ids(obj("channels"), "default_channels"));
    }

    /** A user's followed channels: from users.json at first, the default channels for others. */
    private Set<Long> userChannels(String token) {
        String key = userKey(token);
        if (!mChannels.containsKey(key)) {
            JsonObject user = mTokens.get(token);
            Set<Long> ids = user != null ? new LinkedHashSet<>(ids(user, "channels")) : defaultChannels();
            mChannels.put(key, ids);
        }
        return mChannels.get(key);
    }

    private JsonObject favorites(String token) {
        String key = userKey(token);
        if (!mFavorites.containsKey(key)) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"soccerMatches", "mlbMatches", "nflMatches", "tennisMatches", "epgSlots"}) {
                o.add(k, new JsonArray());
            }
            mFavorites.put(key, o);
        }
        return mFavorites.get(key);
    }

    /** Articles and soccer matches of the given channels, newest first. */
    private JsonArray timeline(Set<Long> channels) {
        List<JsonObject> items = new ArrayList<>();
        String[][] kinds = {{"articles", "article"}, {"soccer_matches", "soccermatch"}};
        for (String[] k : kinds) {
            for (JsonObject x : list(k[0])) {
                for (long ch : ids(x, "channel_ids")) {
                    JsonObject c = channel(ch);
                    if (channels.contains(ch) && c != null) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", (k[1].equals("article") ? 1000000000L : 2000000000L) + x.get("id").getAsLong());
                        o.addProperty("item_type", k[1]);
                        o.add("item_id", x.get("id"));
                        o.addProperty("channel_id", ch);
                        o.add("channel_name", c.get("name"));
                        o.add("channel_icon", c.get("icon_url"));
                        o.add("date", x.get("date"));
                        o.add("item", k[1].equals("article") ? article(x, false) : x);
                        items.add(o);
                        break;
                    }
                }
            }
        }
        items = sorted(items);
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            // the app reads sort_order as an object with its own order and channel
            JsonObject order = new JsonObject();
            order.addProperty("sort_order", out.size());
            order.add("channel_id", o.get("channel_id"));
            o.add("sort_order", order);
            o.remove("date");
            out.add(o);
        }
        return out;
    }

    // ---- helpers

    /** Matches path segments against a pattern ("*" = any one segment); returns the "*" values or null. */
    private static String[] matchPath(String[] p, String pattern) {
        String[] pat = pattern.split("/");
        if (p.length != pat.length) {
            return null;
        }
        List<String> vals = new ArrayList<>();
        for (int i = 0; i < p.length; i++) {
            if (pat[i].equals("*")) {
                vals.add(p[i]);
            } else if (!pat[i].equals(p[i])) {
                return null;
            }
        }
        return vals.toArray(new String[0]);
    }

    private List<JsonObject> list(String name) {
        return list((JsonArray) mContent.get(name));
    }

    /** A content object; an absent file gives an empty one. */
    private JsonObject obj(String name) {
        return mContent.containsKey(name) ? (JsonObject) mContent.get(name) : new JsonObject();
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray out = new JsonArray();
        for (JsonObject o : l) {
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> l, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            JsonElement e = o.get(key);
            if (e != null && e.isJsonPrimitive() && (value instanceof Boolean ? e.getAsBoolean() == (Boolean) value
                    : value instanceof Long ? e.getAsLong() == (Long) value : e.getAsString().equals(value))) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> range(List<JsonObject> l, String key, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) {
            if (o.has(key) && o.get(key).getAsLong() >= from && o.get(key).getAsLong() < to) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject byId(List<JsonObject> l, long id) {
        List<JsonObject> f = filter(l, "id", id);
        return f.isEmpty() ? null : f.get(0);
    }

    /** Newest first, by "date". */
    private static List<JsonObject> sorted(List<JsonObject> l) {
        List<JsonObject> out = sortedAsc(l, "date");
        java.util.Collections.reverse(out);
        return out;
    }

    private static List<JsonObject> sortedAsc(List<JsonObject> l, final String key) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.has(key) ? a.get(key).getAsLong() : 0, b.has(key) ? b.get(key).getAsLong() : 0);
            }
        });
        return out;
    }

    private static List<Long> ids(JsonObject o, String key) {
        List<Long> l = new ArrayList<>();
        if (o.has(key)) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                l.add(e.getAsLong());
            }
        }
        return l;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsString() : "";
    }

    private static long num(String s) {
        return Long.parseLong(s);
    }

    /** Epoch seconds; a value in milliseconds is brought to seconds. */
    private static long seconds(String s) {
        long v = num(s);
        return v > 100000000000L ? v / 1000 : v;
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Per-user state is kept under the user's id when the token is known, else under the token itself. */
    private String userKey(String token) {
        JsonObject user = mTokens.get(token);
        return user != null ? "user:" + user.get("id").getAsString() : "token:" + token;
    }

    private String auth(String key) {
        return obj("auth").get(key).getAsString();
    }

    private String newToken() {
        return new BigInteger(128, mRandom).toString(16);
    }

    private static String sha256Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private Reply json(JsonElement e) {
        return new Reply(200, "application/json", mGson.toJson(e));
    }

    private static Reply notFound() {
        return new Reply(404, "application/json", "{}");
    }
}
