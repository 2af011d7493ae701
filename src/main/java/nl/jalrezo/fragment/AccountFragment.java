/*
 * Shows the signed-in account and its day passes and handles the log-in, manage-channels and
 * log-out taps. onResume calls showAccount, which fills name and rights from AccountHelper,
 * toggles the log-in and log-out buttons and, when a password is stored, requests the day passes.
 * The answer arrives in DayPassCallback, which rebuilds the pass rows through showDayPasses.
 * Activating a pass uses the same callback, so the list is redrawn from the server's answer.
 */
package nl.jalrezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;

import nl.jalrezo.R;
import nl.jalrezo.activity.AccountActivity;
import nl.jalrezo.activity.ChannelsAdminActivity;
import nl.jalrezo.data.api.general.DayPassRequest;
import nl.jalrezo.data.model.content.DayPass;
import nl.jalrezo.data.type.DayPassState;
import nl.jalrezo.listener.ToolbarChangesListener;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.TrackerManager;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The user's account: name and rights, day passes (activate an available one), manage channels
 * and log out. Without a signed-in user it offers the log-in.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {

    private TextView mName;
    private TextView mRights;
    private LinearLayout mDayPasses;

    public static AccountFragment create() {
        return new AccountFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateWithLayout(inflater, container, R.layout.fragment_account);
        mName = (TextView) view.findViewById(R.id.account_name);
        mRights = (TextView) view.findViewById(R.id.account_rights);
        mDayPasses = (LinearLayout) view.findViewById(R.id.account_day_passes);
        view.findViewById(R.id.account_login).setOnClickListener(this);
        view.findViewById(R.id.account_manage_channels).setOnClickListener(this);
        view.findViewById(R.id.account_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof ToolbarChangesListener) {
            ((ToolbarChangesListener) getActivity()).setToolbarTitle(getString(R.string.menu_account));
        }
        TrackerManager.sendView(getActivity(), "account");
        showAccount();
    }

    private void showAccount() {
        // Rebuilt on every resume and after log-out, so the screen follows the current account
        // state.
        boolean loggedIn = AccountHelper.isLoggedIn();
        View view = getView();
        mName.setText(loggedIn ? AccountHelper.getFullName() : getString(R.string.account_not_logged_in));
        JSONArray rights = AccountHelper.getRights();
        StringBuilder names = new StringBuilder();
        // A null rights array gives an empty text; e.g. ["a","b"] becomes "a, b".
        for (int i = 0; rights != null && i < rights.length(); i++) {
            names.append(i > 0 ? ", " : "").append(rights.optString(i));
        }
        mRights.setText(getString(R.string.account_rights, names));
        view.findViewById(R.id.account_login).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.account_logout).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.account_day_passes_header).setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // Old rows are removed before the request, so passes of a previous account are not shown
        // while the answer is pending.
        mDayPasses.removeAllViews();
        // The stored password is sent as the token; without one no passes are requested.
        String token = AccountHelper.getPassword();
        if (token != null) {
            DayPassRequest.get(getActivity(), token, new DayPassCallback());
        }
    }

    private void showDayPasses(DayPass[] dayPasses) {
        // Cleared again because both get and activate answers arrive here, and each answer
        // replaces the whole list.
        mDayPasses.removeAllViews();
        for (final DayPass pass : dayPasses) {
            // Rows are inflated without attaching and added at the end; a pass with a null state
            // is labelled as expired.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.view_account_day_pass, mDayPasses, false);
            ((TextView) row.findViewById(R.id.day_pass_name)).setText(pass.name);
            ((TextView) row.findViewById(R.id.day_pass_state)).setText(pass.state != null ? pass.state.getRes() : R.string.account_day_pass_expired);
            if (pass.state == DayPassState.available) {
                View activate = row.findViewById(R.id.day_pass_activate);
                activate.setVisibility(View.VISIBLE);
                activate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabled at once so repeated taps do not send several activations; a
                        // successful answer rebuilds the rows with new buttons.
                        v.setEnabled(false);
                        TrackerManager.sendEvent(getActivity(), "account", "activate day pass", pass.name);
                        DayPassRequest.activate(getActivity(), AccountHelper.getPassword(), String.valueOf(pass.id), new DayPassCallback());
                    }
                });
            }
            mDayPasses.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_login:
                // Started from the activity with request code 1, so the result goes to the
                // activity's onActivityResult, not to this fragment's.
                getActivity().startActivityForResult(new Intent(getActivity(), AccountActivity.class), 1);
                break;
            case R.id.account_manage_channels:
                startActivity(new Intent(getActivity(), ChannelsAdminActivity.class));
                break;
            case R.id.account_logout:
                AccountHelper.clearAndLogOut();
                TrackerManager.sendEvent(getActivity(), "authentication", "logout", "");
                // Redraws at once so the log-in button shows again after the account is cleared.
                showAccount();
                break;
        }
    }

    /** Shows the passes the server answers with, for both get and activate. */
    private class DayPassCallback implements DayPassRequest.DayPassCallback {
        @Override
        public void success(DayPass[] dayPasses, Response response) {
            // The view may be gone by the time the answer arrives; then nothing is drawn.
            if (getView() != null && dayPasses != null) {
                showDayPasses(dayPasses);
            }
        }

        /**
         * Errors draw nothing, so the pass list stays as it was.
         */
        @Override
        public void failure(RetrofitError error) {
        }
    }
}
