package nl.fenralix.debug;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nl.fenralix.debug.skeleton.CallHistoryColumns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestLogTest {

    /**
     * This host is reached through the proxy that ProxiedBackend stores, not by name resolution.
     */
    private static final String URL = "https://apps.update-host.example/apps-android.json";

    @Rule
    public ProxiedBackend backend = new ProxiedBackend();

    @Test
    public void requestLogListsTheCallsAndShowsOne() throws Exception {
        Application app = backend.start("{\"apps\": {\"nl.jalrezo\": {\"build_nr\": 3}}}");

        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(DebugUtils.getDebugRequestInterceptor());
        // The answer body is the "apps" object of the served update.json, without its wrapper.
        assertEquals("{\"nl.jalrezo\":{\"build_nr\":3}}", client.newCall(new Request.Builder().url(URL).build()).execute().body().string());

        // The debug notification's Requests action opens the request log.
        Robolectric.buildActivity(Activity.class).setup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read only after an activity has been set up, as in
        // DebugNotificationTest.
        Notification notification = shadowOf(manager).getNotification("debug", 0);
        RequestOverviewActivity overview = Robolectric.buildActivity(RequestOverviewActivity.class,
                shadowOf(notification.actions[0].actionIntent).getSavedIntent()).setup().get();
        RecyclerView list = (RecyclerView) overview.findViewById(R.id.recycler);
        // Exactly one entry: the single call made above.
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        // The click starts the detail activity; its intent is taken from the overview's shadow and
        // launched by hand.
        RequestDetailActivity detail = Robolectric.buildActivity(RequestDetailActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        assertEquals(URL, ((TextView) detail.findViewById(R.id.url)).getText().toString());
        assertEquals("200", ((TextView) detail.findViewById(R.id.status)).getText().toString());
    }

    @Test
    public void insertUnderAStoredIdUpdatesThatRow() throws Exception {
        ContentResolver resolver = backend.start("{}").getContentResolver();
        ContentValues values = new ContentValues();
        values.put("url", URL);
        // The first insert returns a row URI whose last segment is the new id; the second
        // identical insert adds a second row.
        long id = ContentUris.parseId(resolver.insert(CallHistoryColumns.CONTENT_URI, values));
        resolver.insert(CallHistoryColumns.CONTENT_URI, values);

        // through the table's uri and through the row's own uri
        values.put("_id", id);
        values.put("url", URL + "?a");
        // An insert carrying the stored _id goes to that row, both through the table URI here and
        // through the row's own URI below.
        resolver.insert(CallHistoryColumns.CONTENT_URI, values);
        Uri row = ContentUris.withAppendedId(CallHistoryColumns.CONTENT_URI, id);
        values.put("url", URL + "?b");
        resolver.insert(row, values);

        try (Cursor rows = resolver.query(CallHistoryColumns.CONTENT_URI, new String[]{"url"}, null, null, "_id")) {
            // Still 2 rows: row id now reads URL?b, the later write, and the second row keeps the
            // plain URL.
            assertEquals(2, rows.getCount());
            rows.moveToFirst();
            assertEquals(URL + "?b", rows.getString(0));
            rows.moveToNext();
            assertEquals(URL, rows.getString(0));
        }
    }
}
