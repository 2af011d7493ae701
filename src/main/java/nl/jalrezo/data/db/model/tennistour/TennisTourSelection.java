/*
 * Builds WHERE conditions on the tennis_tour table for content-provider queries.
 */
package nl.jalrezo.data.db.model.tennistour;

import android.net.Uri;

import nl.fenralix.datalayerlib.database.base.AbstractSelection;

/**
 * Selection for the {@code tennis_tour} table.
 */
public class TennisTourSelection extends AbstractSelection<TennisTourSelection> {

    @Override
    public Uri uri() {
        return TennisTourColumns.CONTENT_URI;
    }

    @Override
    public TennisTourSelection _id(long... value) {
        // Columns are table-qualified, and returning this lets conditions be chained, as in new
        // TennisTourSelection().id(5).
        addEquals("tennis_tour." + TennisTourColumns._ID, toObjectArray(value));
        return this;
    }

    public TennisTourSelection id(long... value) {
        addEquals("tennis_tour." + TennisTourColumns.ID, toObjectArray(value));
        return this;
    }
}
