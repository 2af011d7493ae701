/*
 * Extends the menu row binding for the scoreboard row. The inherited optional fields are bound
 * first, then three views that this layout must contain. Unbind clears both sets in the same
 * parent-then-child order.
 */
package nl.jalrezo.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import nl.jalrezo.R;

public class MenuItemsAdapter$ScoreboardItemHolder$$ViewBinder<T extends MenuItemsAdapter.ScoreboardItemHolder> extends MenuItemsAdapter$MenuItemHolder$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.menu_scoreboard_matches, "field 'scoreboardMatches'");
        target.scoreboardMatches = view;
        view = finder.findRequiredView(source, R.id.menu_scoreboard_thumbnail, "field 'backgroundImage'");
        target.backgroundImage = finder.castView(view, R.id.menu_scoreboard_thumbnail, "field 'backgroundImage'");
        // Required because the scoreboard holder's constructor attaches its click listener to this
        // view right after binding.
        view = finder.findRequiredView(source, R.id.menu_foxsports_home, "field 'foxsportsHome'");
        target.foxsportsHome = view;
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.scoreboardMatches = null;
        target.backgroundImage = null;
        target.foxsportsHome = null;
    }
}
