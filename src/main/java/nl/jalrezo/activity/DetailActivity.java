package nl.jalrezo.activity;

import android.os.Bundle;

/**
 * Base of the detail pages (article, match, search, man of the match): a toolbar with a back
 * arrow and no drawer.
 */
public abstract class DetailActivity extends SubActivity {

    @Override
    public void onCreateWithLayout(Bundle savedInstanceState, int layout) {
        super.onCreateWithLayout(savedInstanceState, layout, false);
    }
}
