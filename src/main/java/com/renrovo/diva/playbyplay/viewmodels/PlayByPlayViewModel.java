/*
 * Shows a push-updated collection of play-by-play items to a bound view. Any collection event
 * raises an "Items" change and recomputes the empty-list flag. getItems then builds a sorted list
 * with sticky items first and the rest newest first, and hands each item the seek and multicam
 * commands. Those commands reject non-PlayByPlay parameters and forward to the public can/do
 * methods. Seeking moves the player to the item's event time and records an analytics event.
 * dispose ends the subscription and drops the collection, after which getItems returns null.
 */
package com.renrovo.diva.playbyplay.viewmodels;

import android.content.Context;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.analytics.core.AnalyticsCoreEvents;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.playbyplay.models.PlayByPlay;
import com.renrovo.diva.pushengine.CollectionEvent;
import com.renrovo.diva.pushengine.IPushCollection;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.playback.interfaces.IDivaPlayerControl;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.Instant;

@SuppressWarnings("UnusedDeclaration")
public class PlayByPlayViewModel extends ViewModel {

    private final IDivaPlayerControl<Instant> divaPlayer;
    private IPushCollection<PlayByPlay> collection;
    private IAnalyticsEventTracker tracker;
    private IDisposable collectionSubscription;
    private final Context context;
    private String noPlayByPlayCaption;
    private boolean disposed;
    /**
     * Starts true so the empty-list view shows until the constructor inspects the collection; the
     * setter raises a change only when the value flips.
     */
    private boolean emptyListVisibility = true;

    private ICommand commandSeek;
    private ICommand commandMulticam;
    private ICommand openMulticam;

    public PlayByPlayViewModel(final IDivaPlayerControl<Instant> divaPlayer, IPushCollection<PlayByPlay> collection,
                               IAnalyticsEventTracker tracker, ICommand openMulticam, Context context, IVocabulary vocabulary) {

        this.tracker = tracker;
        this.divaPlayer = divaPlayer;
        this.collection = collection;
        this.context = context;
        // The event's content is ignored; every collection change triggers a full refresh of the
        // bound list.
        collectionSubscription = Observables.from(collection)
                .subscribe(new Observer<CollectionEvent<PlayByPlay>>() {
                    @Override
                    public void onNext(CollectionEvent<PlayByPlay> obj) {
                        refreshPlayByPlays();
                    }
                });

        // Written straight to the field rather than through the setter, so no change notification
        // fires during construction.
        emptyListVisibility = !collection.iterator().hasNext();

        this.openMulticam = openMulticam;

        // Goes through the setter, so "NoPlayByPlayCaption" is raised whenever the looked-up word
        // is not null.
        setNoPlayByPlayCaption(vocabulary.getWord("diva_noplaybyplay"));

        commandMulticam = new ICommand() {

            @Override
            public boolean canExecute(final Object parameter) {
                // Null and any other type report not executable, and execute silently ignores
                // them, so bindings cannot pass a wrong object through.
                if (!(parameter instanceof PlayByPlay))
                    return false;

                return canOpenMulticam((PlayByPlay) parameter);
            }

            @Override
            public void execute(final Object parameter) {
                if (parameter instanceof PlayByPlay) {
                    doOpenMulticam((PlayByPlay)parameter);
                }
            }
        };

        commandSeek = new ICommand() {

            @Override
            public boolean canExecute(final Object parameter) {
                if (!(parameter instanceof PlayByPlay))
                    return false;

                return canSeekTo((PlayByPlay) parameter);
            }

            @Override
            public void execute(final Object parameter) {
                if (parameter instanceof PlayByPlay) {
                    doSeekTo((PlayByPlay) parameter);
                }
            }
        };
    }

    /**
     * Always true here; the injected openMulticam command's own canExecute is what actually gates
     * opening.
     */
    public boolean canOpenMulticam(PlayByPlay item) {
        return true;
    }

    public void doOpenMulticam(PlayByPlay item) {
        // openMulticam may be null from the constructor, in which case the request does nothing.
        if (openMulticam != null && openMulticam.canExecute(item)) {
            openMulticam.execute(item);
        }
    }

    public boolean canSeekTo(PlayByPlay item) {
        // Only navigable items enable the seek command, but doSeekTo itself checks only for null.
        return item != null && item.isNavigable();
    }

    public void doSeekTo(PlayByPlay item) {
        if (item != null) {
            // The player seeks first, and then the event is tracked with the item's subtype.
            divaPlayer.seek(item.getEventTime());
            tracker.trackEvent(new AnalyticsCoreEvents.AnalyticsPlayByPlayList(item.getSubtype()));
        }
    }

    /**
     * Takes no items: it tells bindings that "Items" changed so they call getItems again, then
     * updates the empty flag; it needs a non-null collection, which refreshPlayByPlays checks.
     */
    public void setItems() {
        raisePropertyChanged("Items");
        setEmptyListVisibility(!collection.iterator().hasNext());
    }

    public List<PlayByPlay> getItems() {

        // After dispose the collection is null, so bindings receive null rather than an empty
        // list.
        if (collection == null)
            return null;

        List<PlayByPlay> ret = Iterables.monoFrom(collection).toList();

        // Sorted in place on the list built just above, so the collection's own order is
        // untouched.
        Collections.sort(ret, new Comparator<PlayByPlay>() {
            @Override
            public int compare(PlayByPlay lhs, PlayByPlay rhs) {
                // Arguments are swapped to get descending time. Neither sticky at 10:00 and 10:05
                // gives 10:05 first; if the 10:00 item is sticky it goes first anyway.
                int compare = (rhs.getEventTime().compareTo(lhs.getEventTime()));

                if ((lhs.isSticky() && rhs.isSticky()) || (!lhs.isSticky() && !rhs.isSticky())) {
                    // both or neither sticky: keep the time ordering
                } else if (lhs.isSticky() && !rhs.isSticky())
                    compare = -1;
                else if (rhs.isSticky() && !lhs.isSticky())
                    compare = 1;

                return compare;
            }
        });

        // Commands are set on every call, so items pushed since the last read also get them.
        for (PlayByPlay item : ret) {
            item.setMulticamCommand(commandMulticam);
        }

        for (PlayByPlay item : ret) {
            item.setSeekCommand(commandSeek);
        }
        return ret;
    }

    @Override
    public void dispose() {
        // Guards against a second dispose, which would otherwise call dispose on the nulled
        // subscription.
        if (!disposed) {
            disposed = true;
            collectionSubscription.dispose();

            collectionSubscription = null;
            // Clearing the collection makes getItems return null and makes refreshPlayByPlays only
            // show the empty caption.
            collection = null;
        }
    }

    private void refreshPlayByPlays() {
        if (collection == null) {
            setEmptyListVisibility(true);
        } else {
            setItems();
        }
    }

    public String getNoPlayByPlayCaption() {
        return noPlayByPlayCaption;
    }

    private void setNoPlayByPlayCaption(String noPlayByPlayCaption) {
        // Compares references, not contents, so an equal string in a different instance still
        // raises a change.
        if (this.noPlayByPlayCaption != noPlayByPlayCaption) {
            this.noPlayByPlayCaption = noPlayByPlayCaption;
            raisePropertyChanged("NoPlayByPlayCaption");
        }
    }

    public boolean getEmptyListVisibility() {
        return emptyListVisibility;
    }

    private void setEmptyListVisibility(boolean emptyListVisibility) {
        if (this.emptyListVisibility != emptyListVisibility) {
            this.emptyListVisibility = emptyListVisibility;
            raisePropertyChanged("EmptyListVisibility");
        }
    }
}
