package nl.jalrezo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do as the host: content for the backend stand-in, and running the main looper. */
final class Host {

    /** Writes the named JSON files (name, json, name, json...) to a fresh folder the stand-in serves. */
    static void serve(String... files) throws IOException {
        File dir = Files.createTempDirectory("content").toFile();
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(dir, files[i] + ".json").toPath(), files[i + 1].replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        BackendApp.sContent = dir;
    }

    /** Runs the main looper, while requests are answered on other threads, until done or 20 s. */
    static void runUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown text view under root holds the text. */
    static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** An article of the stand-in's content. */
    static String article(long id, String sport, String title, String extra) {
        return "{'id':" + id + ",'date':" + (1797541200 - id) + ",'title':'" + title + "','summary':'About " + title
                + "','body':'<p>" + title + "</p>','image':'http://img.sportsnews.example/a/" + id + ".jpg','social_link':'http://www.sportsnews.example/a/"
                + id + "','sport':'" + sport + "'" + extra + "}";
    }

    private Host() {
    }
}
