package nl.jalrezo.activity;

import butterknife.ButterKnife;

/**
 * DetailActivity binds no views of its own: the toolbar and drawer come from SubActivity.
 */
public class DetailActivity$$ViewBinder<T extends DetailActivity> extends SubActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
  }

  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
