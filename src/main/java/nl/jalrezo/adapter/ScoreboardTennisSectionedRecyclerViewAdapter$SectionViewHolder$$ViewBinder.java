/*
 * Binds the section header views of the tennis scoreboard holder by resource id and clears them
 * again on unbind. The live, stream and channel views are looked up as optional, so a layout
 * without them leaves those fields null. The subheader and header container are required, so the
 * finder reports an error when either id is missing.
 */
package nl.jalrezo.adapter;

import android.view.View;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class ScoreboardTennisSectionedRecyclerViewAdapter$SectionViewHolder$$ViewBinder<T extends ScoreboardTennisSectionedRecyclerViewAdapter.SectionViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.live_icn, null);
        target.liveIndicator = view;
        view = finder.findOptionalView(source, R.id.stream_icon, null);
        target.streamIndicator = view;
        view = finder.findOptionalView(source, R.id.scoreboard_match_channel, null);
        target.channel = view;
        view = finder.findRequiredView(source, R.id.title_subheader, "field 'subHeader'");
        // castView turns the found view into the field's TextView type.
        target.subHeader = finder.castView(view, R.id.title_subheader, "field 'subHeader'");
        view = finder.findRequiredView(source, R.id.header_text_container, "field 'headerContainer'");
        target.headerContainer = view;
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the inflated views.
        target.liveIndicator = null;
        target.streamIndicator = null;
        target.channel = null;
        target.subHeader = null;
        target.headerContainer = null;
    }

}
