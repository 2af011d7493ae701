/*
 * Sub-screen that inflates the account layout and keeps an optional "streamId" extra from its
 * launching intent, which it exposes through getPendingStreamId.
 */
package nl.jalrezo.activity;

import android.os.Bundle;

import nl.jalrezo.R;

public class AccountActivity extends SubActivity {

    /**
     * A value of -1 means no stream id was passed in the intent.
     */
    private long mPendingStreamId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_account);

        if (getIntent().hasExtra("streamId")) {
            mPendingStreamId = getIntent().getLongExtra("streamId", -1);
        }
    }

    public long getPendingStreamId() {
        return mPendingStreamId;
    }
}
