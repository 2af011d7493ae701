/*
 * Shared base for the app's fragments: it inflates a layout and binds its views, decides when the
 * logView hook runs, and owns at most one request progress callback that drives the optional
 * progress bar. Subclasses must inflate through onCreateWithLayout for the bindings to exist. The
 * paused and mFromBackStack flags are set across onViewCreated, onPause and onResume.
 * mRequestCallback is replaced, cleared or cancelled by the callback itself, by
 * clearRequestCallback and by onDestroyView.
 */
package nl.jalrezo.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import nl.jalrezo.FoxApp;
import nl.jalrezo.R;
import nl.jalrezo.util.SimpleSyncCallback;

public abstract class BaseFragment extends Fragment {
    @Nullable
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    protected FoxApp app;
    private SimpleSyncCallback mRequestCallback;
    /**
     * True from onViewCreated until the next onPause; marks a freshly created view, for which
     * onResume must not log.
     */
    private boolean mFromBackStack;
    protected boolean paused;
    protected boolean mIsTablet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from a boolean resource on each creation.
        mIsTablet = getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.app = (FoxApp) activity.getApplication();
    }

    protected View onCreateWithLayout(LayoutInflater inflater, ViewGroup container, int layout) {
        View v = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFromBackStack = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The activity check skips hints given before the fragment is attached.
        if(isVisibleToUser && getActivity() != null) {
            logView();
        }
    }

    public void logView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only log after a pause when the view was not recreated in between
        if(!mFromBackStack && paused && getUserVisibleHint()) {
            logView();
        }
        // Trace: a pause sets paused and clears mFromBackStack, so a plain resume logs; if the
        // view is recreated in between, onViewCreated sets mFromBackStack again and that resume
        // does not log.
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        mFromBackStack = false;

        hideProgressBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any outstanding request callback so it cannot touch the view that is going away.
        clearRequestCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After super, which resets the loaders: their callbacks may still update bound views.
        ButterKnife.unbind(this);
    }

    protected void setToolbarTitle(String title) {
        // No-op unless the host is an AppCompatActivity with a support action bar.
        if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Cancels the previous callback first, so only the newest request drives the bar; this method
     * does not show the bar, the caller does.
     */
    public SimpleSyncCallback createRequestProgressCallback() {
        clearRequestCallback();
        mRequestCallback = new SimpleSyncCallback() {
            private ContentObserver mActiveRequestObserver;

            @Override
            public void syncComplete() {
                // A cancelled callback leaves the bar alone, as a newer request may own it.
                if(!isCancelled()) {
                    hideProgressBar();
                }
                // A stale callback finishing after being replaced must not clear the newer one.
                if(mRequestCallback == this) {
                    mRequestCallback = null;
                }
            }

            @Override
            public void onError(String reason) {
                if(!isCancelled()) {
                    hideProgressBar();
                }
                if(mRequestCallback == this) {
                    mRequestCallback = null;
                }
            }

            @Override
            public void onAttachedToObserver(ContentObserver observer) {
                mActiveRequestObserver = observer;
            }

            @Override
            public void cancel() {
                super.cancel();
                // Unregisters the observer recorded by onAttachedToObserver, once; without an
                // activity the observer reference is kept.
                if(mActiveRequestObserver != null && getActivity() != null) {
                    getActivity().getContentResolver().unregisterContentObserver(mActiveRequestObserver);
                    mActiveRequestObserver = null;
                }
            }
        };
        return mRequestCallback;
    }

    public void clearRequestCallback() {
        if(mRequestCallback != null) {
            // cancel will also clean up the observer
            mRequestCallback.cancel();
            hideProgressBar();
            mRequestCallback = null;
        }
    }

    protected void showProgressBar() {
        final ProgressBar progressBar = mProgressBar;
        if (progressBar != null) {
            // Posted to the view so callers on any thread can use it; the change runs on the UI
            // thread, on the bar taken here, as unbinding may clear the field before then.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    protected void hideProgressBar() {
        final ProgressBar progressBar = mProgressBar;
        if (progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}
