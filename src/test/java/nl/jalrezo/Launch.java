package nl.jalrezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import nl.jalrezo.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test; surefire's default includes leave it out): starts the backend
 * stand-in with the sample content, points the app's proxy preference at it, starts FoxApp and
 * the manifest's launcher activity, and plays the host: each activity the app starts is started,
 * the main looper runs, and once the main screen is up each periodic sync the app registered runs
 * once through its sync adapter. Then it writes target/start.png of the front screen and prints its texts.
 * Run: mvn -q -B test -Dtest=Launch -Drobolectric.graphicsMode=NATIVE (README: Start the app)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApp.class, qualifiers = "w360dp-h640dp")
public class Launch {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        boolean synced = false;
        long end = System.currentTimeMillis() + Long.getLong("launch.millis", 15000);
        while (System.currentTimeMillis() < end) {
            if (intent != null) {
                String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                front = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                System.out.println("started " + name);
            }
            shadowOf(app.getMainLooper()).idle();
            if (!synced && front instanceof MainActivity) {
                // as Android's sync manager runs a periodic sync soon after it is added
                ScoresContent.runPeriodicSyncs(app);
                synced = true;
            }
            Thread.sleep(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null && front != null) {
                intent = shadowOf(front).getNextStartedActivity();
            }
        }
        View root = front.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("front screen " + front.getClass().getName() + ", target/start.png; its texts:");
        printTexts(root);
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getAlpha() == 0) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
