/*
 * Lists four sport names as a picker and highlights the one whose string resource id equals the
 * value passed to the constructor. getItem returns the string resource id, getItemId returns the
 * same id as a long, and getView writes it into a recycled or newly inflated row.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nl.jalrezo.R;

public class SportPickerAdapter extends BaseAdapter {

    private static final int[] SPORTS = {
            R.string.title_soccer,
            R.string.title_tennis,
            R.string.title_nfl,
            R.string.title_nhl
    };

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * This value is compared directly with the entries of SPORTS, so callers must pass one of
     * those resource ids; any other value highlights nothing.
     */
    private final int mCurrentlySelected;

    public SportPickerAdapter(Context context, int currentlySelected) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCurrentlySelected = currentlySelected;
    }

    @Override
    public int getCount() {
        return SPORTS.length;
    }

    @Override
    public Integer getItem(int position) {
        return SPORTS[position];
    }

    @Override
    public long getItemId(int position) {
        return getItem(position) == null ? 0 : Long.valueOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.holder_sport_picker, parent, false);
        }
        int item = getItem(position);
        // The row layout's root must itself be a TextView, because the whole row is cast to one.
        TextView itemTextView = (TextView) convertView;

        // A colour is set on every call because the row may be a recycled one that was highlighted
        // before.
        if (item == mCurrentlySelected) {
            itemTextView.setTextColor(mContext.getResources().getColor(R.color.text_highlight_blue));
        }
        else {
            itemTextView.setTextColor(mContext.getResources().getColor(R.color.dark_text_primary));
        }
        itemTextView.setText(item);

        return convertView;
    }
}
