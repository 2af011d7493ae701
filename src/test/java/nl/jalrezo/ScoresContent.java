package nl.jalrezo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the score and TV guide tests: writes the content that {@link BackendApp} serves,
 * runs the app's periodic syncs as the host does, and waits for the screens to show it.
 */
public final class ScoresContent {

    private ScoresContent() {
    }

    /** A content folder of pairs of content name and JSON, e.g. "epg", "[...]". */
    public static File content(String... content) throws Exception {
        File dir = Files.createTempDirectory("content").toFile();
        for (int i = 0; i < content.length; i += 2) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, content[i] + ".json"))) {
                out.write(content[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return dir;
    }

    /** Runs the main looper until a shown TextView under root has the text; syncs run on their own thread. */
    public static TextView waitForText(View root, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
        }
        fail("no view shows \"" + text + "\"");
        return null;
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A shown TextView with the text under root; root itself may be a closed drawer. */
    public static TextView find(View root, String text) {
        return find(root, text, true);
    }

    private static TextView find(View view, String text, boolean root) {
        if (!root && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, false);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs each periodic sync that the app registered, once, as Android's sync manager does soon
     * after it is added (Robolectric only records them): binds the manifest's sync adapter service
     * and starts each sync on its adapter, for its account and the adapter's authority.
     */
    public static void runPeriodicSyncs(Context app) throws Exception {
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA).serviceInfo;
        XmlResourceParser xml = info.loadXmlMetaData(app.getPackageManager(), "android.content.SyncAdapter");
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        String authority = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "contentAuthority");
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), bind).create().get();
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(bind));
        int caller = Binder.getCallingUid();
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the adapter takes syncs from the system only
        for (Account account : AccountManager.get(app).getAccounts()) {
            // a copy: a sync past its max_sync_time removes itself
            for (PeriodicSync sync : new ArrayList<>(ContentResolver.getPeriodicSyncs(account, authority))) {
                final CountDownLatch done = new CountDownLatch(1);
                adapter.startSync(new ISyncContext.Stub() {
                    @Override
                    public void sendHeartbeat() {
                    }

                    @Override
                    public void onFinished(SyncResult result) {
                        done.countDown();
                    }
                }, authority, account, sync.extras);
                done.await(20, TimeUnit.SECONDS);
            }
        }
        ShadowBinder.setCallingUid(caller);
    }
}
