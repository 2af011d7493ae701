/*
 * Lists publication types from a cursor, each with its name in the type's color and a check mark,
 * and tracks which types the user has switched off. swapCursor wraps any incoming cursor as a
 * PubTypeCursor so bindView and getEnabledTypes can read typed columns. The state lives in a
 * sparse map keyed by row id, where a missing entry means enabled.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.pubtype.PubTypeCursor;

public class PubTypeAdapter extends CursorAdapter {

    /**
     * Keyed by the row id from getItemId, not by the identifier column that getEnabledTypes
     * returns.
     */
    SparseBooleanArray mEnabledTypes = new SparseBooleanArray();

    public PubTypeAdapter(Context context, boolean autoRequery) {
        super(context, null, autoRequery);
    }

    static class Tag {

        @Bind(R.id.title)
        TextView item;

        @Bind(R.id.check)
        ImageView check;

        public Tag(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Nullable
    private static PubTypeCursor toPubTypeCursor(@Nullable Cursor cursor) {

        if (cursor == null) return null;
        return cursor instanceof PubTypeCursor ? (PubTypeCursor) cursor : new PubTypeCursor(cursor);
    }

    public void toggleTypeEnabled(int type_id) {

        // An id never toggled reads as enabled, so the first toggle stores false and the next one
        // true.
        mEnabledTypes.put(type_id, !mEnabledTypes.get(type_id, true));
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.holder_pub_type, parent, false);
        view.setTag(new Tag(view));

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // Reuses the holder stored in newView; Color.parseColor below throws on a color string it
        // cannot parse.
        Tag tag = (Tag) view.getTag();

        final PubTypeCursor typeCursor = ((PubTypeCursor)cursor);
        tag.item.setText(typeCursor.getTypeNameVal());

        // show or hide check view
        if(mEnabledTypes.get((int)getItemId(cursor.getPosition()), true))
            tag.check.setVisibility(View.VISIBLE);
        else
            tag.check.setVisibility(View.INVISIBLE);

        // Set color
        tag.item.setTextColor(Color.parseColor(typeCursor.getTypeColorVal()));
    }

    public int[] getEnabledTypes() {
        List<Integer> types = new ArrayList<>();

        // Walks every row and keeps the identifier of each enabled one; it returns null for no
        // cursor or an empty cursor and leaves the cursor past its last row.
        PubTypeCursor cursor = (PubTypeCursor)getCursor();

        if(cursor != null && cursor.moveToFirst()) {
            do {
                if(mEnabledTypes.get((int)getItemId(cursor.getPosition()), true))
                    types.add(cursor.getIdentifierVal());

            } while (cursor.moveToNext());

            int[] array = new int[types.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = types.get(i);
            }

            return array;
        }

        return null;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Wrapping here means every later getCursor call and bindView cast sees a PubTypeCursor;
        // null passes through unchanged.
        return super.swapCursor(toPubTypeCursor(newCursor));
    }
}
