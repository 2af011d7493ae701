/*
 * Shows a sign-in page in a web view and turns its redirect into a logged-in session. When the
 * activity is created it requests a token, signs the current timestamp and loads the login URL. A
 * redirect matching CALLBACK_PATTERN is intercepted instead of loaded, and the captured token is
 * checked through tokenReceived. The web view field and mUrl are shared between view setup and the
 * asynchronous token callback, which may finish before or after a view is bound.
 */
package nl.jalrezo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.jalrezo.R;
import nl.jalrezo.activity.AccountActivity;
import nl.jalrezo.data.api.auth.UserAuthRequest;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.data.api.personalisation.TimelineRequest;
import nl.jalrezo.listener.UserInfoResponseListener;
import nl.jalrezo.util.TrackerManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountLoginFragment extends BaseFragment {
    /**
     * find() matches anywhere in the URL and .* takes the rest of it, so a redirect ending in
     * token=abc&x=1 yields abc&x=1.
     */
    public static final Pattern CALLBACK_PATTERN = Pattern.compile("foxsports://callback\\?token=(.*)");

    @Bind(R.id.account_webview)
    WebView mWebView;
    @Bind(R.id.account_progress_bar)
    ProgressBar mProgressBar;
    /**
     * Login URL built while no web view was bound; the next onViewCreated loads it.
     */
    private String mUrl;

    public static AccountLoginFragment create() {
        return new AccountLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_account_login);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for a callback redirect keeps the web view from trying to load
                // its custom scheme; other URLs fall to the default handling.
                boolean handled = true;
                Matcher m = CALLBACK_PATTERN.matcher(url);
                if (m.find()) {
                    tokenReceived(m.group(1));
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
                return handled;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Shown, with the first progress value, when a load starts below 100 while the bar
                // is hidden; hidden again at exactly 100.
                if(newProgress < 100 && mProgressBar.getVisibility() == View.GONE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else if(newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // Covers a token response that arrived while no web view was bound.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Final so the signature and the timestamp query parameter use the same value.
        final long timestamp = System.currentTimeMillis() / 1000; // Unix Timestamp (UTC time zone), in seconds instead of milliseconds
        UserAuthRequest.requestToken(getActivity(), timestamp, new Callback<String>() {
            @Override
            public void success(String requesttoken, Response response) {
                String sToken = "YOUR_AUTH_SECRET" + timestamp;
                // The hash of the secret plus timestamp is rendered as hex and lowercased to form
                // the hash parameter.
                String signature = UserAuthRequest.bin2hex(UserAuthRequest.getHash(sToken)).toLowerCase();

                String url = "https://accounts.example/mobile/login?timestamp=" + timestamp + "&hash=" + signature + "&requesttoken=" + requesttoken + "&redirect=foxsports://callback";
                // The response is asynchronous; without a bound web view the URL waits in mUrl.
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    mUrl = url;
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Only tracks the failure; no URL is loaded, so the web view stays as it was.
                TrackerManager.sendEvent(getActivity(), "authentication", "login error", "");
            }
        });
    }

    /**
     * Runs with the raw captured token. On user info success it starts the channel and timeline
     * syncs and closes the screen; onFailure tracks the error and restarts the login flow.
     */
    private void tokenReceived(final String token) {
        UserAuthRequest.getUserInfo(getActivity(), token, new UserInfoResponseListener() {
            @Override
            public void onSuccess(UserAuthRequest.UserInfo userInfo) {
                // The Runnable is run directly, so these steps execute at once on the thread that
                // delivered onSuccess.
                new Runnable() {
                    @Override
                    public void run() {
                        ChannelsRequest.requestSyncByUser(token, true);
                        TimelineRequest.requestSyncTimeline(token, null);

                        TrackerManager.sendEvent(getActivity(), "authentication", "login success", "");

                        // Blanks the login page before the host closes.
                        mWebView.loadUrl("about:blank");
                        // Only an AccountActivity host gets RESULT_OK with its own intent and is
                        // finished; other hosts stay open.
                        if (getActivity() instanceof AccountActivity) {
                            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                            getActivity().finish();
                        }
                    }
                }.run();
            }

            @Override
            public void onFailure(int error) {
                TrackerManager.sendEvent(getActivity(), "authentication", "login error", "");
                // Recreating the host requests a fresh token and reloads the login page.
                if (getActivity() != null) {
                    getActivity().recreate();
                }
            }
        }, true);
    }
}
