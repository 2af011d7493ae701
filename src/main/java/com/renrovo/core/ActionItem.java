/*
 * Base for named, runnable actions that view bindings can observe. Subclasses supply run and
 * cancel and report progress through setRunning, while the name, title and analytic tag setters
 * each raise a property change.
 */
package com.renrovo.core;

import com.renrovo.diva.interactive.ViewModel;

public abstract class ActionItem extends ViewModel {
	private boolean running;
	private String name;
	private String title;
	private String analyticTag;
	
	public ActionItem() {
		this("", "", "");
	}

	public ActionItem(String name, String title, String analyticTag) {
		this.name = name;
		this.title = title;
		this.analyticTag = analyticTag;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		raisePropertyChanged("Name");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		raisePropertyChanged("Title");
	}

	/**
	 * An empty tag falls back to the title, so an item made with the no-argument constructor and
	 * later titled "Play" reports "Play".
	 */
	public String getAnalyticTag() {
		return analyticTag.equals("") ? title : analyticTag;
	}

	public void setAnalyticTag(String analyticTag) {
		this.analyticTag = analyticTag;
		raisePropertyChanged("AnalyticTag");
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	protected void setRunning(boolean running) {
		// Raises "Running" only on an actual change, so repeated calls with the same value stay
		// silent.
		if (this.running != running) {
			this.running = running;
			raisePropertyChanged("Running");
		}
	}
	
	public abstract void run();
	public abstract void cancel();
}
