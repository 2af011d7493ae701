/*
 * Lays out player cells on a fixed grid of 7 columns by 5 rows whose height is 1.2 times its
 * width. setFormation clears the children and inflates one cell per non-null player, storing its
 * column, row and special flag in the view's tag. onMeasure gives every child exactly one grid
 * cell, and onLayout reads each tag back to place it, so the tags must be set before a layout
 * pass.
 */
package nl.jalrezo.view.lineup;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.soccerplayer.SoccerPlayer;
import nl.jalrezo.view.lineup.model.TeamFormation;

public class LineupView extends ViewGroup {

    private final static int NUM_COLS = 7;
    private final static int NUM_ROWS = 5;
    private final static float WIDTH_TO_HEIGHT_RATIO = 1.2f;

    private float density;

    /**
     * Picks the cell background in setFormation; false until a formation is set.
     */
    private boolean mIsHome = false;
    private LayoutInflater mInflater;

    public LineupView(Context context) {
        super(context);
        init(null);
    }

    public LineupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LineupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setWillNotDraw(false);
        density = getContext().getResources().getDisplayMetrics().density;
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFormation(TeamFormation formation) {
        // Clears first so an empty formation leaves the view empty rather than showing the
        // previous lineup.
        removeAllViews();
        mIsHome = formation.isHome();

        if (formation.getFormationRows().size() == 0) {
            return;
        }

        SparseArray<TeamFormation.FormationRow> cols = formation.getFormationRows();
        for (int colIterator = 0; colIterator < cols.size(); colIterator++) {
            // The outer SparseArray's keys, not iteration positions, become column indices, so
            // gaps in the keys leave empty columns.
            int colIndex = cols.keyAt(colIterator);
            TeamFormation.FormationRow row = cols.get(colIndex);
            if (row != null && row.getPlayers() != null) {

                SparseArray<SoccerPlayer> positions = row.getPlayers();
                for (int positionIterator = 0; positionIterator < positions.size(); positionIterator++) {
                    // Likewise each player's key becomes its row index, counted from the top.
                    int positionIndex = positions.keyAt(positionIterator);
                    ItemTag tag = new ItemTag();
                    tag.specialLayout = row.isSpecial();
                    tag.columnIndex = colIndex;
                    tag.rowIndex = positionIndex;

                    // Inflated with attachToRoot false so the layout params come from this parent
                    // but the view is only added below, and only when a player is present.
                    View view = mInflater.inflate(R.layout.view_lineup_cell, this, false);


                    view.setTag(tag);
                    SoccerPlayer player = positions.get(positionIndex);
                    if (player != null) {
                        ((TextView) view.findViewById(R.id.soccer_lineup_position)).setText(String.valueOf(player.jerseyNumber));
                        int drawable = mIsHome ? R.drawable.btn_player_1_norm : R.drawable.btn_player_2_norm;
                        ((ImageView) view.findViewById(R.id.soccer_lineup_bg)).setImageResource(drawable);
                        addView(view);
                    }
                }
            }
        }
    }


    /**
     * Per-child placement data read back in onLayout; specialLayout defaults to false.
     */
    private class ItemTag {
        private int columnIndex;
        private int rowIndex;
        private boolean specialLayout = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a width of 700 gives a height of 840, both passed as EXACTLY
        // so the measured size is exactly these values.
        int height = (int) (width * WIDTH_TO_HEIGHT_RATIO);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        if (getChildCount() == 0) {
            return;
        }


        // Each child gets exactly one grid cell; with a 700 by 840 view that is 100 by 168,
        // integer division dropping any remainder.
        int widthMeasure = MeasureSpec.makeMeasureSpec(getMeasuredWidth() / NUM_COLS, MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec(getMeasuredHeight() / NUM_ROWS, MeasureSpec.EXACTLY);
        for (int iterator = 0; iterator < getChildCount(); iterator++) {
            View view = getChildAt(iterator);
            view.measure(widthMeasure, heightMeasure);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int w = r - l;
        int h = b - t;

        int rowHeight = h / NUM_ROWS;
        int rowWidth = w / NUM_COLS;
        // One fifth of a row height: 168 / 5 truncates to 33.
        int margin = rowHeight / NUM_ROWS;

        for (int iterator = 0; iterator < getChildCount(); iterator++) {
            View child = getChildAt(iterator);
            // Children without an ItemTag are left unpositioned.
            if (child.getTag() instanceof ItemTag) {

                ItemTag tag = (ItemTag) child.getTag();
                int rowIndex = tag.rowIndex;
                int colIndex = tag.columnIndex;

                // Column 3, row 2 in a 700 by 840 view gives left 300, top 336, right 400, bottom
                // 504; a special row moves to 369 through 537.
                int left = rowWidth * colIndex;
                int top = rowHeight * rowIndex;

                int right = rowWidth * (1 + colIndex);
                int bottom = rowHeight * (1 + rowIndex);

                // Special rows are shifted down by a fraction of a row
                if (tag.specialLayout) {
                    child.layout(left, top + margin, right, bottom + margin);
                } else {
                    child.layout(left, top, right, bottom);
                }
            }
        }
    }
}
