/*
 * Lists a competition's soccer matches under sticky headers, one per local calendar day.
 * getHeaderId shifts the match time in seconds by the default time zone offset and rounds down to
 * the start of the day, so matches on the same local day share an id. The header label formats the
 * match time with the base class's DATE_FORMAT.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.TimeZone;

import nl.jalrezo.R;

public class SoccerCompetitionMatchAdapter extends BaseSoccerMatchAdapter {

    /**
     * Zone offset in seconds, taken for the instant the adapter is created.
     */
    private final int mZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;

    /**
     * Seconds in one day.
     */
    private static final int CUT_DAYS = 60 * 60 * 24;

    public SoccerCompetitionMatchAdapter(Context context) {
        super(context);
    }

    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext())
                .inflate(R.layout.holder_soccer_competition_match, parent, false);
        return new MatchViewHolder(v);
    }

    @Override
    public long getHeaderId(int position) {
        // A position the cursor cannot reach gets id 0.
        if (!getCursor().moveToPosition(position)) {
            return 0;
        }
        long dateVal = getCursor().getDateVal() + mZoneOffset;
        // Example: 90000 s plus a 3600 s offset gives 93600; subtracting 93600 % 86400 leaves
        // 86400.
        return dateVal - dateVal % CUT_DAYS;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.holder_header_date, viewGroup, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder headerViewHolder, int position) {
        if (getCursor().moveToPosition(position)) {
            // getDateVal is in seconds, so it is multiplied by 1000 for Date.
            headerViewHolder.label.setText(DATE_FORMAT.format(new Date(getCursor().getDateVal() * 1000L)));
        }
    }
}
