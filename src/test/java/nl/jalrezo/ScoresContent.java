package nl.jalrezo;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper of the score and TV guide tests: writes the content that {@link BackendApp} serves,
 * and waits for the screens to show it.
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
}
