/*
 * Hosts the pub locator screen: start launches it with no extras, and onCreate sets its layout and
 * places a PubLocatorFragment in it.
 */
package nl.jalrezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import nl.jalrezo.R;
import nl.jalrezo.fragment.PubLocatorFragment;

public class PubLocatorActivity extends SubActivity {

    public static void start(Context context) {
        final Intent intent = new Intent(context, PubLocatorActivity.class);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_pub_locator);

        // Only on first creation; on recreation the fragment manager restores the existing
        // fragment, so its state is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.pub_locator_fragment, PubLocatorFragment.create())
                    .commit();
        }
    }
}
