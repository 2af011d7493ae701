/*
 * Adapts a list of items to an adapter view by inflating one row per position through an
 * IViewBinder. The layout comes from a fixed template or from a selector given the position and
 * the item. Created rows are cached by position in a most-recent-first index capped at cacheSize,
 * and convertView is never reused. Replacing the items unbinds the cached rows, optionally sorts a
 * copy of the new list and notifies observers.
 */
package com.renrovo.diva.interactive;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renrovo.diva.binding.interfaces.IBindableView;
import com.renrovo.diva.binding.interfaces.IBindingAssociation;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.Tuple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BindableListAdapter extends BaseAdapter {
	private static final int defaultCacheSize  = 64; 

	// --- ivars ---
	private List<? extends Object> itemsSource;
	private int itemTemplate;
	/**
	 * Receives the position and the item and returns a layout id; when set it takes precedence
	 * over itemTemplate.
	 */
	private Func<Tuple.Pair<Integer, Object>, Integer> itemTemplateSelector;
	private Context context;
	private IViewBinder viewBinder;
	/**
	 * Applied only inside setItemsSource, so setting it later leaves the current list in its old
	 * order.
	 */
	private Comparator<Object> itemSorter;

	// --- properties ---
	public List<? extends Object> getItemsSource() {
		return itemsSource;
	}

	public void setItemsSource(List<? extends Object> value) {
		// Runs against the old list before it is replaced, unbinding and dropping the cached rows
		// for positions 0 to the old size minus one.
		removeAllViews();
		itemsSource = sortedList(value);
		notifyDataSetChanged();
	}

	public int getItemTemplate() {
		return itemTemplate;
	}

	public void setItemTemplate(int value) {
		this.itemTemplate = value;
	}

	public Func<Tuple.Pair<Integer, Object>, Integer> getItemTemplateSelector() {
		return itemTemplateSelector;
	}

	public void setItemTemplateSelector(
			Func<Tuple.Pair<Integer, Object>, Integer> value) {
		itemTemplateSelector = value;
	}

	public Comparator<Object> getItemSorter() {
		return itemSorter;
	}

	public void setItemSorter(Comparator<Object> itemSorter) {
		this.itemSorter = itemSorter;
	}

	// --- c'tor ---
	public BindableListAdapter(Context context) {
		this(context, null);
	}

	public BindableListAdapter(Context context, IViewBinder viewBinder) {
		this(context, viewBinder, defaultCacheSize);
	}
	
	public BindableListAdapter(Context context, IViewBinder viewBinder, int cacheSize) {
		this.cacheSize = cacheSize;
		this.itemViews = new SparseArray<View>();
		this.itemViewsPriorityIndex = new ArrayList<Integer>();
		this.context = context;
		// With no binder given, a context that is an IBindableView supplies its own; otherwise the
		// field keeps the argument as passed.
		this.viewBinder = (viewBinder == null && context instanceof IBindableView) 
				? ((IBindableView)context).getViewBinder() 
				: viewBinder;
	}

	// --- listView interface ---
	@Override
	public int getCount() {
		return itemsSource == null ? 0 : itemsSource.size();
	}

	@Override
	public Object getItem(int position) {
		return itemsSource == null ? null : itemsSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it follows the sorted order, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (itemsSource == null)
			v = null;
		else {
			// Rows are looked up by position only; the recycled convertView is ignored.
			v = findView(position);
			if (v == null) {
				Object source = itemsSource.get(position);
				v = createView(position, source);
				// On a miss the new row is inflated and recorded as the most recently used.
				insertView(position, v);
			}
		}
		return v;
	}

	private final SparseArray<View> itemViews;
	/**
	 * Positions ordered most recent first; its tail is the next row to evict.
	 */
	private final ArrayList<Integer> itemViewsPriorityIndex;
	private final int cacheSize;
	
	private void insertView(int position, View v) {
		itemViews.put(position, v);
		// The Integer cast removes by value, not by index: with [5, 3, 0] and position 3 this
		// gives [5, 0], and the next line makes it [3, 5, 0].
		itemViewsPriorityIndex.remove((Integer) position);
		itemViewsPriorityIndex.add(0, position);
		// Evicts from the tail: with cacheSize 2, [3, 5, 0] loses 0 and its cached row; unlike
		// removeView, eviction does not call unbindView.
		while (itemViewsPriorityIndex.size() > cacheSize) {
			int indexToRemove = itemViewsPriorityIndex.remove(itemViewsPriorityIndex.size() - 1);
			itemViews.remove(indexToRemove);
		}
	}
	
	private void removeView(int position) {
		final View v = itemViews.get(position);
		itemViews.remove(position);
		itemViewsPriorityIndex.remove((Integer) position);
		if (v != null)
			unbindView(v);
	}
	
	private void removeAllViews() {
		if (itemsSource != null)
			for (int idx = 0; idx < itemsSource.size(); idx++)
				removeView(idx);
	}
	
	private View findView(int position) {
		return itemViews.get(position);
	}

	// --- private ---
	private int itemTemplateForObject(int index, Object object) {
		return itemTemplateSelector != null ? itemTemplateSelector
				.invoke(new Tuple.Pair<Integer, Object>(index, object)) : itemTemplate;
	}

	private View createView(int index, Object source) {
		return viewBinder.inflate(context, source,
				itemTemplateForObject(index, source), null);
	}

	private void bindViewTo(View view, Object source) {
		List<IBindingAssociation> associations = viewBinder
				.getBindingsForViewAndChildren(view);
		if (associations == null || associations.size() < 1)
			return;
		for (IBindingAssociation assoc : associations)
			assoc.setDataContext(source);
	}
	
	private void unbindView(View view) {
		viewBinder.clearBindingForViewAndChildren(view);
	}

	private List<? extends Object> sortedList(List<? extends Object> value) {
		List<? extends Object> newValue = value;
		// The list is copied before sorting so the caller's list keeps its order; with no sorter
		// or a null list the same reference is returned.
		if (itemSorter != null && value != null) {
			newValue = new ArrayList<Object>(value);
			Collections.sort((List<Object>) newValue, itemSorter);
		}
		return newValue;
	}
}
