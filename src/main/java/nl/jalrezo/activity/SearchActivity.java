/*
 * Search screen: the search key on the text field runs a query, and the content frame shows either
 * the recent-searches list or the results for one query. A typed query is saved as a RecentSearch;
 * a picked recent entry gets a new timestamp. In both cases a tracking event is sent and the
 * results replace the content frame through a back-stack entry. The clear button empties the
 * field, pops the results and puts the recent list back, and it is visible only while the field
 * has text.
 */
package nl.jalrezo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.recentsearch.RecentSearch;
import nl.jalrezo.fragment.search.RecentSearchesFragment;
import nl.jalrezo.fragment.search.SearchResultFragment;
import nl.jalrezo.listener.RecentItemClickListener;
import nl.jalrezo.util.TrackerManager;

/**
 * Search view
 */
public class SearchActivity extends DetailActivity implements TextWatcher, TextView.OnEditorActionListener,
        RecentItemClickListener {

    @Bind(R.id.toolbar)
    Toolbar       mToolbar;
    @Bind(R.id.search_input)
    EditText      mSearchInput;
    @Bind(R.id.search_clear)
    ImageView     mSearchClear;

    private RecentSearchesFragment mRecentSearchesFragment;

    public static void start(Context c) {
        final Intent intent = new Intent(c, SearchActivity.class);
        c.startActivity(intent);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate(Bundle savedInstanceState) {
        onCreateWithLayout(savedInstanceState, R.layout.activity_search);

        // request focus for the keyboard to show
        if (mSearchInput.requestFocus()) {
            // The keyboard is forced visible only if the field actually took focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        mSearchInput.setOnEditorActionListener(this);
        mSearchInput.addTextChangedListener(this);

        placeRecentSearches();
    }

    @OnClick(R.id.search_clear)
    public void onClearClicked() {
        // Does nothing when the field is already empty.
        if (mSearchInput.getText().length() > 0) {
            TrackerManager.sendEvent(this, "search", "clear recent", null);

            mSearchInput.setText("");
            // Removes the results entry; then a new recent-searches fragment replaces the frame.
            getSupportFragmentManager().popBackStack();
            placeRecentSearches();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the IME search action is handled; returning false for other actions leaves them to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(v.getText().toString(), true);
            handled = true;
        }

        return handled;
    }

    private void performSearch(String query, boolean createNew) {
        hideKeyboard();

        // Typed queries are saved here; onItemClicked saves recent entries itself before passing
        // false.
        if (createNew) {
            RecentSearch search = new RecentSearch();

            search.query = query;
            search.timestamp = System.currentTimeMillis();
            search.save(getContentResolver());
        }

        if (createNew) {
            TrackerManager.sendEvent(this, "search", "search query", query);
        } else {
            TrackerManager.sendEvent(this, "search", "search recent", query);
        }

        Log.e("ZZZ", "Get count: " +getSupportFragmentManager().getBackStackEntryCount());
        // Any earlier results entry is popped before the new one is added, so at most one results
        // entry is on the stack and Back from results goes to the recent list.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, SearchResultFragment.newInstance(query))
                .addToBackStack(null)
                .commit();
    }

    public void hideKeyboard() {
        // Only when a view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void placeRecentSearches() {
        // A new fragment is created each time, with this activity as its click listener, and it is
        // placed without a back-stack entry.
        mRecentSearchesFragment = RecentSearchesFragment.newInstance();
        mRecentSearchesFragment.setRecentItemClickListener(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, mRecentSearchesFragment, "recent_search")
                .commit();
    }

    @Override
    public void onItemClicked(RecentSearch search) {
        // The existing entry is saved again with the current time instead of a duplicate being
        // created.
        search.timestamp = System.currentTimeMillis();
        search.save(getContentResolver());
        mSearchInput.setText(search.query);
        performSearch(search.query, false);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Set before calling super so the flag is already false when the superclass builds the
        // menu.
        mShowCastButton = false;
        return super.onCreateOptionsMenu(menu);
    }
}
