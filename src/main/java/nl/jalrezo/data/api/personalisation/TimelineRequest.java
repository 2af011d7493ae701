/*
 * Fetches timeline items from the API and replaces the stored timeline rows in the local content
 * provider. With a user from AccountHelper it fetches the personalised timeline; without one it
 * fetches items for the favourite channels. The request methods only fill a Bundle ("user",
 * "channels", "forTimeline") and queue a sync through SyncHelper. syncTimeline and syncChannels
 * later read that Bundle on a worker thread, make a blocking call and pass a 200 response to
 * parseTimeline. parseTimeline builds one batch that first deletes the old matching items, then
 * writes each item with its embedded match or article.
 */
package nl.jalrezo.data.api.personalisation;

import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.jalrezo.data.api.BaseRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.helpers.GsonHelper;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelColumns;
import nl.jalrezo.data.db.model.channel.ChannelCursor;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.db.model.timelineitem.TimelineItem;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemColumns;
import nl.jalrezo.data.db.model.timelineitem.TimelineItemSelection;
import nl.jalrezo.data.db.model.timelineitemsortorder.TimelineItemSortOrder;
import nl.jalrezo.data.type.TimelineItemType;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.SyncHelper;
import nl.fenralix.datalayerlib.database.base.DatabaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class TimelineRequest extends BaseRequest {

    public static void requestSync(final Context context, final SyncHelper.Callback callback) {
        String user = AccountHelper.getPassword();

        // With a user id the timeline sync is queued at once. Otherwise the favourite-channel
        // query runs on the database handler thread.
        if (user != null) {
            requestSyncTimeline(user, callback);
        } else {
            FoxDbProvider.getDbHandler().post(new Runnable() {
                @Override
                public void run() {
                    // With a null context nothing is queued and the callback is never handed on.
                    if (context != null) {
                        ChannelSelection channelSelection = new ChannelSelection().isFavourite(true);
                        ChannelCursor channelCursor = channelSelection.query(context.getContentResolver());

                        // Example: favourite channels 3 and 7 give "3,7". No favourites give "",
                        // and a channel sync is still queued with that empty string.
                        StringBuilder ids = new StringBuilder();
                        if (channelCursor.moveToFirst()) {
                            do {
                                ids.append(channelCursor.getIdVal()).append(",");
                            } while (channelCursor.moveToNext());

                            if (ids.length() > 0) {
                                ids.deleteCharAt(ids.length() - 1);
                            }

                        }
                        channelCursor.close();
                        // Passes true, so parseTimeline takes the timeline branch and never parses
                        // this id list as a single number.
                        requestSyncChannels(true, ids.toString(), callback);
                    }
                }
            });
        }
    }

    /**
     * The user id is stored under "user", which syncTimeline reads.
     */
    public static void requestSyncTimeline(String userId, SyncHelper.Callback callback) {
        Bundle extras = new Bundle();
        extras.putString("user", userId);
        SyncHelper.requestSync(extras, callback, 104);
    }

    @WorkerThread
    public static void syncTimeline(@NonNull Context context, ContentProviderClient provider, Bundle extras) {
        String userId = extras.getString("user");
        RestAdapter api = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/personalization/", "v2");
        TimelineService service = api.create(TimelineService.class);

        // Blocking call; a RetrofitError thrown here is not caught in this method.
        Response r = service.getTimeline(userId);

        // Any status other than 200 leaves the stored timeline untouched.
        if (r.getStatus() == 200) {
            parseTimeline(context, provider, r, true, null);
        }
    }

    /**
     * The ids are joined with commas and the regex strips the trailing one, so (4, 8) gives "4,8".
     * Null or empty varargs queue nothing and drop the callback.
     */
    public static void requestSyncChannels(boolean onTimeline, SyncHelper.Callback callback, long ...channelIds) {
        if (channelIds != null && channelIds.length != 0) {
            StringBuilder channels = new StringBuilder();
            for (long id : channelIds) {
                channels.append(id).append(',');
            }

            requestSyncChannels(onTimeline, channels.toString().replaceAll(",$", ""), callback);
        }
    }

    public static void requestSyncChannels(boolean onTimeline, String channels, SyncHelper.Callback callback) {
        Bundle extras = new Bundle();
        extras.putString("channels", channels);
        // syncChannels reads this flag back with a default of true.
        extras.putBoolean("forTimeline", onTimeline);
        SyncHelper.requestSync(extras, callback, 105);
    }

    @WorkerThread
    public static void syncChannels(@NonNull Context context, ContentProviderClient provider, Bundle extras) {
        String channelIds = extras.getString("channels");
        boolean onTimeline = extras.getBoolean("forTimeline", true);
        // Channel requests use the general mobile base URL, not the personalization one.
        RestAdapter api = getAdapter(context, "https://mapi.sportsapp.example/api/mobile/", "v2");
        TimelineService service = api.create(TimelineService.class);

        Response r;

        // showDefault is sent as 1 for timeline mode and 0 otherwise.
        if (onTimeline) {
            r = service.getChannels(channelIds, 1);
        } else {
            r = service.getChannels(channelIds, 0);
        }

        if (r.getStatus() == 200) {
            // The channel string is passed on because non-timeline mode needs it to pick the rows
            // to delete.
            parseTimeline(context, provider, r, onTimeline, channelIds);
        }
    }

    /**
     * Returns true only after the batch is applied. A null response, a null body or any of the
     * caught exceptions returns false, and nothing is written. The body is cast to TypedByteArray,
     * and that cast is not guarded.
     */
    @WorkerThread
    private static boolean parseTimeline(Context context, ContentProviderClient provider, Response r, boolean forTimeline, String channels) {
        TypedInput input;
        if (r == null) {
            return false;
        } else {
            input = r.getBody();
        }

        if (input != null) {
            String string;
            // The charset comes from the body's MIME type and falls back to utf-8.
            String charset = MimeUtil.parseCharset(input.mimeType(), "utf-8");
            try {
                string = new String(((TypedByteArray) input).getBytes(), charset);
                Gson gson = GsonHelper.getInstance();
                JSONArray timeline = new JSONArray(string);

                HashMap<DatabaseModel, Integer> dbItems = new HashMap<>();
                ArrayList<ContentProviderOperation> operations = new ArrayList<>();

                TimelineItemSelection where = new TimelineItemSelection();
                // Timeline mode deletes every item shown in the timeline. Channel mode deletes
                // only that channel's items whose show_in_timline is null or false.
                if (forTimeline) {
                    where.showInTimline(true);
                } else {
                    // channels must hold one numeric id here. A list such as "3,7" makes parseLong
                    // throw NumberFormatException, which this method does not catch.
                    long ch = Long.parseLong(channels);
                    where.channelId(ch).and().openParen().addRaw("show_in_timline IS NULL");
                    where.or().showInTimline(false).closeParen();
                }

                ContentProviderOperation deleteOperation = ContentProviderOperation.newDelete(TimelineItemColumns.CONTENT_URI)
                        .withSelection(where.sel(), where.args())
                        .build();
                // The delete goes first in the batch, so items added after it are not removed by
                // it.
                operations.add(deleteOperation);

                for (int i = 0; i < timeline.length(); i++) {
                    JSONObject object = timeline.optJSONObject(i);
                    if (object == null) {
                        continue;
                    }

                    TimelineItem timelineItem = gson.fromJson(object.toString(), TimelineItem.class);
                    timelineItem.sortOrder = new TimelineItemSortOrder();
                    // The sort order is the array index, counting skipped entries. If index 1 has
                    // no item, the stored orders are 0 and 2.
                    timelineItem.sortOrder.sortOrder = i;
                    if (!forTimeline) {
                        // Only channel mode ties the sort order to the item's channel.
                        timelineItem.sortOrder.channelId = timelineItem.channelId;
                    }

                    JSONObject item = object.optJSONObject("item");

                    // Entries without an "item" object are skipped entirely; no timeline row is
                    // written for them.
                    if (item == null) {
                        continue;
                    }

                    timelineItem.showInTimline = forTimeline;

                    // A missing itemType is treated as article.
                    switch (timelineItem.itemType != null ? timelineItem.itemType : TimelineItemType.article) {
                        case soccermatch:
                            SoccerMatch soccerMatch = gson.fromJson(item.toString(), SoccerMatch.class);
                            if (soccerMatch != null) {
                                // A positive itemId from the server is kept; otherwise the
                                // embedded match's id is used.
                                if (timelineItem.itemId <= 0) {
                                    timelineItem.itemId = soccerMatch.id;
                                }
                                soccerMatch.addAllContentOperations(dbItems, operations);
                            }
                            break;
                        // These types write only the timeline item itself, with no embedded
                        // content.
                        case motm:
                        case motm_result:
                            break;
                        case article:
                            Article article = gson.fromJson(item.toString(), Article.class);

                            if (article != null) {
                                // Embedded match data is dropped before the article is saved.
                                removeRelatedMatchFields(article);
                                // For articles the article's own id always replaces the server's
                                // itemId.
                                timelineItem.itemId = article.id;
                                /**
                                 * Related channels are saved without their group id; a missing icon url
                                 * does not overwrite the stored one.
                                 */
                                if (article.relatedChannels != null && article.relatedChannels.size() > 0) {
                                    // One list is built per article and each related channel gets
                                    // its own copy. icon_url is removed from that copy only.
                                    List<String> allowedUpdateFields = ChannelColumns.getColumnsExcluding("group__id");
                                    for (Channel relatedChannel : article.relatedChannels) {
                                        List<String> channelFields = new ArrayList<>(allowedUpdateFields);
                                        if (relatedChannel.iconUrl == null) {
                                            channelFields.remove("icon_url");
                                        }
                                        relatedChannel.setSaveColumns(channelFields);
                                    }
                                }
                                article.addAllContentOperations(dbItems, operations);
                            }
                            break;
                        default:
                            // unknown item types are skipped
                            continue;
                    }

                    // In channel mode show_in_timline is left out of the write. An item already
                    // stored for the timeline therefore keeps its flag.
                    if (forTimeline) {
                        timelineItem.addAllContentOperations(dbItems, operations);
                    } else {
                        timelineItem.addAllContentOperations(dbItems, operations, TimelineItemColumns.getColumnsExcluding("show_in_timline"));
                    }
                }

                // provider must be non-null here; there is no fallback to the content resolver.
                provider.applyBatch(operations);

                return true;
            } catch (UnsupportedEncodingException | JSONException | RemoteException | OperationApplicationException e) {
            }
        }
        return false;
    }

    /**
     * Clears the match fields of an article that has a related match.
     * @param article
     * @return the same article
     */
    private static Article removeRelatedMatchFields(Article article) {
        // Acts only when a match is attached: ids, scores and the date are zeroed, and names and
        // logos are nulled. The caller ignores the return value.
        if (article != null && article.match != null) {
            article.match = null;
            article.matchDate = 0;
            article.matchHomeLogo = null;
            article.matchAwayLogo = null;
            article.matchId = 0;
            article.matchAwayScore = 0;
            article.matchHomeScore = 0;
            article.matchAwayShortName = null;
            article.matchHomeShortName = null;
        }
        return article;
    }

    /**
     * The timeline path is resolved against the personalization base URL, and the channels path
     * against the mobile base URL.
     */
    private interface TimelineService {
        @GET("/timeline/user/{user_id}")
        Response getTimeline(
                @Path("user_id") String userId
        );

        @GET("/timeline/channels")
        Response getChannels(
                @Query("channels") String ids,
                @Query("showDefault") int showDefault
        );
    }
}
