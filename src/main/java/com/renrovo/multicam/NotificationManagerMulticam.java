/*
 * Shows a notification by running the ActionItem given to setParameters, then after the given
 * delay, through UiThreadScheduler, tells the listener it is complete and cancels that same
 * action. show, dismiss and the lifecycle hooks do nothing.
 */
package com.renrovo.multicam;

import com.renrovo.core.ActionItem;
import com.renrovo.core.interfaces.INotificationManager;
import com.renrovo.diva.interactive.UiThreadScheduler;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.settings.MulticamSettings;

import java.util.concurrent.TimeUnit;

public class NotificationManagerMulticam implements INotificationManager, IDisposable{
	private ActionItem actionItem;
	@IInjector.InjectCompleted
	public void created() { }
	@Override
	public void dispose() { }
	@Override
	public void show() { }
	@Override
	public void setParameters(ActionItem action) { actionItem = action; }

	@Override
	public void dismiss() { }

	@Override
	public void showWithTimeout(int duration, final OnTooltipsComplete listener) {

		// Copied to a final local so the delayed task cancels the action that was run, even if
		// setParameters swaps actionItem before the delay ends.
		final ActionItem action = actionItem;
		action.run();
		UiThreadScheduler.instance.schedule(new Runnable() {
			@Override
			public void run() {
				// Runs duration milliseconds after scheduling, so 3000 gives three seconds. The
				// listener is told before the action is cancelled.
				listener.onTooltipsComplete();
				action.cancel();
			}
		}, duration, TimeUnit.MILLISECONDS);
	}
	
	private MulticamSettings multicamSettings;


}
