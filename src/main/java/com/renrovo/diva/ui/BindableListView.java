/*
 * A ListView that reads an item template, a template selector and a sort order from unprefixed
 * layout attributes and hands them to an adapter it creates on the first setItemsSource call. The
 * selection is kept as an index in selectedItem. setSelection marks the rows on screen as
 * activated, and the adapter's getView override marks rows built later. Taps and long presses take
 * the item at that position from the items source and pass it to the bound commands when
 * canExecute allows.
 */
package com.renrovo.diva.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrovo.diva.binding.PropertyItemSorter;
import com.renrovo.diva.binding.TemplateSelector;
import com.renrovo.diva.binding.TemplateSelectorSpecification;
import com.renrovo.diva.binding.TemplateSelectorSpecificationListParser;
import com.renrovo.diva.binding.TemplateSelectorSpecificationParser;
import com.renrovo.diva.binding.interfaces.IBindableView;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.common.IParser;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.interactive.BindableListAdapter;
import com.renrovo.diva.reactive.Func;
import com.renrovo.diva.reactive.Tuple;

import java.util.Comparator;
import java.util.List;

public class BindableListView extends ListView implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener, IBindableView {

	private IViewBinder viewBinder;

    public BindableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All three attributes are read with a null namespace, so the layout must give them
        // without a prefix.
        this.itemTemplate = getItemTemplate(context, attrs);
        this.itemTemplateSelector = getItemTemplateSelector(context, attrs);
        this.itemSorter = getItemSorter(context, attrs);
        // The view is its own listener, so taps reach the onClick and onLongClick commands.
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * This constructor leaves itemTemplate at 0 and the selector and sorter null, and it registers
     * no click listeners.
     */
    public BindableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public IViewBinder getViewBinder() {
		return viewBinder;
	}

	@Override
	public void setViewBinder(IViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	private ICommand onClick = ICommand.empty;
    public ICommand getClick() { return onClick; }
    public void setClick(ICommand value) { onClick = value; }

    private ICommand onLongClick = ICommand.empty;
    public ICommand getLongClick() { return onLongClick; }
    public void setLongClick(ICommand value) { onLongClick = value; }

    private BindableListAdapter adapter;

    private int itemTemplate;

    private Func<Tuple.Pair<Integer, Object>, Integer> itemTemplateSelector;

    private Comparator<Object> itemSorter;

    public void setItemsSource(List<?> value) {
    	if (adapter == null) {
            // The view binder is read once, here, so setViewBinder has to be called before the
            // first setItemsSource for the adapter to receive it.
            adapter = new BindableListAdapter(getContext(), getViewBinder()) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    // The activated state is set again on every bind, so a recycled convertView
                    // does not keep the highlight of an earlier position.
                    if (v != null) v.setActivated(position == selectedItem);
                    return v;
                }
            };
            // Template, selector and sorter go to the adapter only once, when it is created, and
            // later calls only swap the data.
            adapter.setItemTemplate(itemTemplate);
            adapter.setItemTemplateSelector(itemTemplateSelector);
            adapter.setItemSorter(itemSorter);
            adapter.setItemsSource(value);
            setAdapter(adapter);
    	} else adapter.setItemsSource(value);
    }
    public List<?> getItemsSource() { return adapter != null ? adapter.getItemsSource() : null; }

    private static int getItemTemplate(Context context, AttributeSet attrs) {
        // Gives 0 when the attribute is missing or is not a resource reference.
        return attrs.getAttributeResourceValue(null, "itemTemplate", 0);
    }

    // "itemSortBy" is either a property name or "property desc"
    private static java.util.Comparator<Object> getItemSorter(Context context, AttributeSet attrs) {
        PropertyItemSorter sorter = null;
        String selectorText = attrs.getAttributeValue(null, "itemSortBy");
        if (selectorText != null && !selectorText.equals("")) {
            // For example, "name desc" sorts descending on name, and "name asc" sorts ascending.
            // Text that does not split into exactly two words, such as "name" or "a b c", is used
            // whole as the property name.
            String[] splits = selectorText.split(" ");
            if (splits != null && splits.length == 2)
                sorter = new PropertyItemSorter(splits[0], splits[1].equalsIgnoreCase("desc"));
            else
                sorter = new PropertyItemSorter(selectorText);
        }
        return sorter;
    }

    private static Func<Tuple.Pair<Integer, Object>, Integer> getItemTemplateSelector(Context context, AttributeSet attrs) {
        TemplateSelector selector = null;
        String selectorText = attrs.getAttributeValue(null, "itemTemplateSelector");
        if (selectorText != null) {
            IParser<List<TemplateSelectorSpecification>> listParser = new TemplateSelectorSpecificationListParser(new TemplateSelectorSpecificationParser(context, NullLogger.instance));
            List<TemplateSelectorSpecification> specs = listParser.parse(selectorText);
            // A null parse result leaves the selector null, and the adapter then uses only
            // itemTemplate.
            if (specs != null) selector = new TemplateSelector(specs);
        }
        return selector;
    }

    /**
     * -1 means nothing is selected.
     */
    private int selectedItem = -1;
    @Override
    public View getSelectedView() {
        // The row comes from the adapter with no convertView and no parent, so it need not be the
        // view shown on screen.
        return adapter != null && selectedItem >= 0 && selectedItem < adapter.getCount()
                ? adapter.getView(selectedItem, null, null)
                : null;
    }
    @Override
    public Object getSelectedItem() {
        return adapter != null && selectedItem >= 0 && selectedItem < adapter.getCount()
                ? adapter.getItem(selectedItem)
                : null;
    }
    public void setSelectedItem(final Object obj) {
        if (adapter != null && obj != null) {
            int selidx = -1;
            // A linear scan using equals, where the first match wins. If nothing matches, selidx
            // stays -1 and the selection is cleared.
            for(int i = 0; i < adapter.getCount(); i++)
                if (obj.equals(adapter.getItem(i))) {
                    selidx = i;
                    break;
                }
            setSelection(selidx);
            // Rebinding the rows lets getView apply the new activated state to every row.
            adapter.notifyDataSetChanged();
        }
        else setSelection(-1);
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null) selectedItem = -1;
        else {
            // An index out of range clears the selection; for example, position 5 with 3 items
            // becomes -1.
            if (position < 0 || position >= adapter.getCount()) position = -1;
            final boolean changed = selectedItem != position;
            selectedItem = position;
            // Rows built later get the state in the adapter's getView.
            for(int i = 0; i < getChildCount(); i++)
                getChildAt(i).setActivated(getFirstVisiblePosition() + i == position);
            if (changed)
                smoothScrollToPosition(selectedItem);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object parameter = getItemsSource().get(position);
        // Returns true only when the command ran, so a press the command refuses is not consumed.
        boolean handled = false;
        if (onLongClick.canExecute(parameter)) {
            onLongClick.execute(parameter);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object parameter = getItemsSource().get(position);
        if (onClick.canExecute(parameter))
            onClick.execute(parameter);
    }
}
