/*
 * Keeps named action items in insertion order and exposes them as live, filterable push
 * collections. Mutations happen under itemsLock, and each resulting add, update or remove event is
 * published to a subject after the lock is released. itemsCollection pairs that subject with a
 * snapshot iterable, and getAll layers a name-pattern filter on top. The injector must call
 * created before any other member, because every field it sets is null until then.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IActionItemStore;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.reactive.Subject;
import com.renrovo.playback.viewmodels.TransformableCollection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ActionItemStore implements IActionItemStore, IDisposable {
	@IInjector.Inject
	private ILogger logger = NullLogger.instance;
	
	private Object itemsLock;
	private Map<String, ActionItem> items;
	private ISubject<CollectionEvent<ActionItem>> collectionChanges;
	private IPushCollection<ActionItem> itemsCollection;

	/**
	 * Copies the values under the lock, so callers iterate a snapshot that a concurrent put or
	 * remove cannot disturb.
	 */
	private Iterable<ActionItem> synchronizedIterator = new Iterable<ActionItem>() {
		@Override
        public Iterator<ActionItem> iterator() {
	        synchronized (itemsLock) {
	        	List<ActionItem> iterable = new ArrayList<ActionItem>(items.values());
	        	return iterable.iterator();
	        }
        }
	};
	
	@IInjector.InjectCompleted
	protected void created() 
	{
		itemsLock = new Object();
		items = new LinkedHashMap<String, ActionItem>();
		collectionChanges = new Subject<>();
		itemsCollection = TransformableCollection.from(synchronizedIterator, collectionChanges);
	}
	
	@Override
	public void put(ActionItem item) {
		String name = item.getName();
		ActionItem oldItem;
		synchronized(itemsLock) {
			// Removing before putting moves a replaced item to the end of the LinkedHashMap order,
			// where a plain put would keep its old slot.
			oldItem = items.remove(name);
			items.put(name, item);
		}

		// A new name emits an add event, and a reused name emits an update carrying both the old
		// and the new item.
		if (oldItem == null)
			collectionChanges.onNext(CollectionEvent.add(item));
		else
			collectionChanges.onNext(CollectionEvent.update(oldItem, item));
	}

	@Override
	public ActionItem get(String name) {
		synchronized(itemsLock) {
			return items.get(name);	
		}
	}
	
	@Override
	public ActionItem remove(String name) {
		ActionItem removed;
		synchronized(itemsLock) {
			removed = items.remove(name);
		}

		if (removed != null)
			collectionChanges.onNext(CollectionEvent.remove(removed));

		return removed;
	}
	
	@Override
	public void execute(String name) {
		ActionItem toexecute;
		synchronized(itemsLock) {
			toexecute = items.get(name);
		}

		if (toexecute != null)
			toexecute.run();
	}

	@Override
	public IPushCollection<ActionItem> getAll(String pattern) {
		// matches() requires the whole name to fit the pattern: "play.*" selects "play.start" but
		// not "autoplay".
		return TransformableCollection.from(itemsCollection).where(actionItemMatchesPatternName(createPattern(pattern)));
	}
	
	@Override
	public void dispose() {
		// Items are dropped here without any remove events being published.
		items.clear();
		collectionChanges.dispose();
		itemsCollection.dispose();
	}
	
	private Pattern createPattern(String pattern) {
		return Pattern.compile(pattern);
	}
	
    private static Predicate<ActionItem> actionItemMatchesPatternName(final Pattern pattern) {
		return new Predicate<ActionItem>() {

			@Override
			public Boolean invoke(ActionItem obj) {
				return obj != null && pattern.matcher(obj.getName()).matches(); 
			}

		};
	}

}
