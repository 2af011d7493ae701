/*
 * Shows in-app alerts by inflating a bound layout into the injected root view group. build returns
 * an Alert that acts as both builder and alert. Its setters fill texts, buttons and layout, create
 * returns the same object, show inflates and attaches it once, and dismiss detaches it and clears
 * its bindings. Text setters resolve resource ids through safeGetString, and the manager tracks
 * shown alerts in a list so clearAllAlerts can dismiss them all.
 */
package com.renrovo.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.renrovo.core.interfaces.IAlertManager;
import com.renrovo.diva.binding.interfaces.IViewBinder;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.Action;
import com.renrovo.playback.bootstrap.ModuleDivaConfig;

import java.util.ArrayList;
import java.util.List;

public class AlertManager implements IAlertManager {
	
	private class Alert implements IAlertManager.IAlertBuilder, IAlertManager.IAlert
	{
		private View view = null;
		private Action<IAlertManager.IAlert> action = null;
		private String title = "";
		private String message = "";
		private String dismissButtonText = "";
		private String actionButtonText = "";
		/**
		 * Reads the injected config when the alert is constructed, so build must not run before
		 * injection completes.
		 */
		private int layoutId = config.alertDefaultLayoutId;
		private boolean dismissButtonEnabled;
		private boolean actionButtonEnabled;

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}

		public String getDismissButtonText() {
			return dismissButtonText;
		}

		public String getActionButtonText() {
			return actionButtonText;
		}

		public boolean isDismissButtonEnabled() {
			return dismissButtonEnabled;
		}

		public boolean isActionButtonEnabled() {
			return actionButtonEnabled;
		}

		public void doDismiss() {
			dismiss();
		}

		public void doAction() {
			Action<IAlertManager.IAlert> act = action;
			// The action receives the alert itself; pressing the action button does not dismiss
			// the alert on its own.
			if (act != null)
				act.invoke(this);
		}
		
		@Override
		public IAlertBuilder setTitle(int titleResId) {
			// If the resource is missing, the current title is kept, so a failed lookup leaves the
			// earlier value in place.
			title = safeGetString(titleResId, title);
			return this;
		}

		@Override
		public IAlertBuilder setTitle(String title) {
			// Passing 0 skips the resource lookup and only turns null into an empty string.
			this.title = safeGetString(0, title);
			return this;
		}

		@Override
		public IAlertBuilder setMessage(int messageResId) {
			message = safeGetString(messageResId, message); 
			return this;
		}

		@Override
		public IAlertBuilder setMessage(String message) {
			this.message = safeGetString(0, message);
			return this;
		}

		@Override
		public IAlertBuilder setDismissButton(int dismissTextResId) {
			dismissButtonEnabled = true;
			dismissButtonText = safeGetString(dismissTextResId, dismissButtonText);
			return this;
		}

		@Override
		public IAlertBuilder setDismissButton(String dismissButtonText) {
			dismissButtonEnabled = true;
			this.dismissButtonText = safeGetString(0, dismissButtonText);
			return this;
		}
		
		@Override
		public IAlertBuilder setActionButton(int actionButtonTextResId, Action<IAlertManager.IAlert> action) {
			actionButtonEnabled = true;
			this.action = action;
			this.actionButtonText = safeGetString(actionButtonTextResId, actionButtonText);
			return this;
		}

		@Override
		public IAlertBuilder setActionButton(String actionButtonText, Action<IAlertManager.IAlert> action) {
			actionButtonEnabled = true;
			this.action = action;
			this.actionButtonText = safeGetString(0, actionButtonText);
			return this;
		}

		@Override
		public IAlertBuilder setCustomLayout(int layoutId) {
			this.layoutId = layoutId;
			return this;
		}

		@Override
		public IAlert create() {
			return this;
		}
		
		@Override
		public void show() {
			// The null check makes show idempotent: a second call neither inflates again nor adds
			// a duplicate entry to alerts.
			if (view == null) {
				view = viewBinder.inflate(context, this, layoutId, null);
				rootView.addView(view);
				view.bringToFront();
				alerts.add(this);
			}
		}
		
		@Override
		public void dismiss() {
			// Removal from the list runs even if the alert was never shown, and clearing the view
			// reference lets a later show inflate it again.
			alerts.remove(this);
			if (view != null) {
				rootView.removeView(view);
				viewBinder.clearBindingForViewAndChildren(view);
				view = null;
			}
		}
		
	}
	
	@IInjector.Inject	private Context context;
	@IInjector.Inject private Activity activity;
	@IInjector.Inject private IViewBinder viewBinder;
	@IInjector.Inject	private ViewGroup rootView;
	@IInjector.Inject private ModuleDivaConfig config;
	
	private List<IAlert> alerts;
	
	
	@IInjector.InjectCompleted
	protected void created()
	{
		alerts = new ArrayList<IAlert>();
	}
	
	@Override
	public IAlertBuilder build() {
		return new Alert();
	}
	
	@Override
	public void clearAllAlerts() {
		// Iterates a copy because each dismiss removes its alert from the list being traversed.
		for(IAlert alert : new ArrayList<IAlert>(alerts)) 
			alert.dismiss();
		alerts.clear();
	}
	
	private String safeGetString(int resId, String defaultString) {
		// Only positive ids are looked up. On a NotFoundException the default survives, and a null
		// default becomes an empty string, so callers never get null.
		if (resId > 0)
		{
			try {
				defaultString = context.getResources().getString(resId);
			} catch (Resources.NotFoundException e) {}
		}

		if (defaultString == null)
			defaultString = "";
		
		return defaultString;
	}
	
}
