/*
 * Shows one row per recorded network call in a RecyclerView, reading each row from a cursor that
 * CursorRecyclerAdapter passes to onBindViewHolder. onCreateViewHolder inflates holder_call and
 * wraps it in a CallViewHolder, which looks up its child views once. onBindViewHolder turns the
 * cursor row into a CallHistory and fills those views. When a listener is set, tapping a row hands
 * that row's CallHistory to it.
 */
package nl.fenralix.debug.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import nl.fenralix.debug.R;
import nl.fenralix.debug.skeleton.CallHistory;
import nl.fenralix.debug.skeleton.CallHistoryCursor;

public class RequestOverviewRecyclerAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder, Cursor> {

    /**
     * Created once from the constructor's context and reused for every holder that
     * onCreateViewHolder inflates.
     */
    private LayoutInflater mInflater;
    private OnRequestClickListener mListener;

    public RequestOverviewRecyclerAdapter(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(OnRequestClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnRequestClickListener {
        void onRequestClicked(CallHistory callHistory);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        CallViewHolder vh = (CallViewHolder) holder;
        // CallHistoryCursor wraps the cursor handed in for this row, and get() builds the
        // CallHistory that the click listener later captures.
        final CallHistory history = new CallHistoryCursor(cursor).get();
        // The background is green when the call succeeded and red when it did not.
        vh.statusBackground.setBackgroundColor(history.success ? Color.GREEN : Color.RED);
        vh.call.setText(history.url);
        // Concatenating with an empty string makes a String, so the CharSequence overload of
        // setText is used rather than setText(int).
        vh.status.setText(history.responseCode + "");
        vh.method.setText(history.method);
        vh.time.setText(new Date(history.timestamp).toString());

        // Rows bound before setListener is called get no click handler until they are bound again.
        if (mListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onRequestClicked(history);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new CallViewHolder(mInflater.inflate(R.layout.holder_call, parent, false));
    }

    public class CallViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout statusBackground;
        public TextView time, call, status, method;

        public CallViewHolder(View itemView) {
            super(itemView);
            call = (TextView) itemView.findViewById(R.id.call);
            status = (TextView) itemView.findViewById(R.id.status);
            statusBackground = (LinearLayout) itemView.findViewById(R.id.status_background);
            time = (TextView) itemView.findViewById(R.id.time);
            method = (TextView) itemView.findViewById(R.id.method);
        }
    }
}
