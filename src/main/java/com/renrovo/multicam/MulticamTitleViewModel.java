/*
 * Exposes a title and an icon-visibility flag for a multicam control, plus a command that toggles
 * an action item. Icon visibility is decided once, in the constructor, from the given references
 * and the enable flag. The title then follows every association pushed by the observable, applied
 * on the UI thread. Setters raise property-changed events named "Title" and "IconVisibility" so
 * bound views refresh.
 */
package com.renrovo.multicam;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.core.ActionItem;
import com.renrovo.diva.common.Iterables;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.Observables;
import com.renrovo.diva.reactive.Observer;
import com.renrovo.diva.reactive.Predicate;

import java.util.ArrayList;
import java.util.List;

public class MulticamTitleViewModel extends ViewModel {
	private IAnalyticsEventTracker eventTracker;
	private ActionItem actionItemField;
	private boolean enabledIconField;
	private String title;
	private String videoId;
	private String camId;

	/**
	 * Gestisce la visualizzazione o meno dell'icona multicam e l'aggiornamento del titolo.
	 */
	public MulticamTitleViewModel(IObservable<MulticamAssociation> observable, final List<MulticamAssociation> videoReferences, ActionItem actionItemField, IAnalyticsEventTracker eventTracker, boolean enableIconField) {
		this.actionItemField = actionItemField;
		this.eventTracker = eventTracker;
		this.enabledIconField = enableIconField;
		final List<MulticamAssociation> multicamList = new ArrayList<>();

		// With an empty reference list neither branch runs, so IconVisibility keeps its default of
		// false.
		if (videoReferences.size() > 0) {
			List<MulticamAssociation> multicams = Iterables.monoFrom(videoReferences).where(MulticamTitleViewModel.isMulticam()).toList();

			// The icon shows only when enabled and at least one reference has a non-empty camId.
			if (enableIconField && multicams.size() > 0) {
				setIconVisibility(true);
			} else {
				setIconVisibility(false);
			}
		}

		// Each emitted association replaces the title; observing on the UI thread keeps the
		// property change on that thread.
		Observables.from(observable).observeOn(UiThreadScheduler.instance).subscribe(new Observer<MulticamAssociation>() {
			@Override
			public void onNext(MulticamAssociation obj) {
				setTitle(obj.title);
			}
		});
	}

	private void setTitle(String title) {
		this.title = title;
		raisePropertyChanged("Title");
	}

	public String getTitle() {
		return title;
	}

	//region
	private boolean iconVisibility;

	public boolean getIconVisibility() {
		return iconVisibility;
	}

	private void setIconVisibility(boolean iconVisibility) {
		// The event is raised only on a real change, so repeated calls with the same value notify
		// nothing.
		if (this.iconVisibility != iconVisibility) {
			this.iconVisibility = iconVisibility;
			raisePropertyChanged("IconVisibility");
		}
	}
	//endregion

	//region commands
	public boolean canOpenField() {
		return true;
	}

	/**
	 * Acts as a toggle: a running item is cancelled, an idle one is started; with no item the
	 * command does nothing.
	 */
	public void doOpenField() {
		if (actionItemField != null) {
			if (actionItemField.isRunning()) {
				actionItemField.cancel();
			} else {
				actionItemField.run();
			}
		}
	}
	//endregion

	//region helpers
	private static Predicate<MulticamAssociation> isMulticam() {
		return new Predicate<MulticamAssociation>() {
			@Override
			public Boolean invoke(MulticamAssociation obj) {
				// An association whose camId is the empty string counts as having no camera.
				return !obj.camId.equals("");
			}
		};
	}
	//endregion
}
