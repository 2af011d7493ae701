/*
 * Wires the fragment's view fields to the inflated layout through ButterKnife. bind first lets the
 * base binder fill its own fields, then looks up each required id in source and casts it to
 * MapView, ListView or TextView where the field needs that type. unbind sets the same fields to
 * null after the base class has run, so the views are released once the view is gone.
 */
package nl.jalrezo.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

import nl.jalrezo.R;

public class PubLocatorFragment$$ViewBinder<T extends nl.jalrezo.fragment.PubLocatorFragment> extends nl.jalrezo.fragment.BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails, naming the given field, when the id is absent, so every listed id
    // must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = (MapView) finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.pub_type_list, "field 'mPubTypeList'");
    target.mPubTypeList = (ListView) finder.castView(view, R.id.pub_type_list, "field 'mPubTypeList'");
    view = finder.findRequiredView(source, R.id.pub_info_window, "field 'mInfoWindow'");
    // Fields typed as plain View take the found view directly, with no castView step.
    target.mInfoWindow = view;
    view = finder.findRequiredView(source, R.id.pub_info_title, "field 'mInfoTitle'");
    target.mInfoTitle = (TextView) finder.castView(view, R.id.pub_info_title, "field 'mInfoTitle'");
    view = finder.findRequiredView(source, R.id.pub_info_address, "field 'mInfoAddress'");
    target.mInfoAddress = (TextView) finder.castView(view, R.id.pub_info_address, "field 'mInfoAddress'");
    view = finder.findRequiredView(source, R.id.pub_info_close, "field 'mInfoClose'");
    target.mInfoClose = view;
    view = finder.findRequiredView(source, R.id.overlay_view, "field 'mOverlay'");
    target.mOverlay = view;
    view = finder.findRequiredView(source, R.id.filter_button, "field 'mFilterButton'");
    target.mFilterButton = view;
    view = finder.findRequiredView(source, R.id.drag_handle, "field 'mDragHandle'");
    target.mDragHandle = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mMapView = null;
    target.mPubTypeList = null;
    target.mInfoWindow = null;
    target.mInfoTitle = null;
    target.mInfoAddress = null;
    target.mInfoClose = null;
    target.mOverlay = null;
    target.mFilterButton = null;
    target.mDragHandle = null;
  }
}
