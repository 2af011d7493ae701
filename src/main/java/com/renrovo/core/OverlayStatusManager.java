/*
 * Broadcasts action items: open passes each item to the subject's onNext, and getSubject exposes
 * that same subject to observers. The subject is built in created, so neither method may be used
 * before injection completes.
 */
package com.renrovo.core;

import android.content.Context;

import com.renrovo.core.interfaces.IOverlayStatusManager;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Subject;

public class OverlayStatusManager implements IOverlayStatusManager {
    //#region Fields
    @IInjector.Inject private Context context;

    private ISubject<ActionItem> subject;

    //#endregion

    //#region IOverlayStatusManager

    @Override
    public IObservable<ActionItem> getSubject() { return this.subject; }

    @Override
    public void open(ActionItem actionItem) { this.subject.onNext(actionItem); }

    //#endregion

    //#region Injection

    @IInjector.InjectCompleted
    public void created() {
        this.subject = new Subject<ActionItem>();
    }

    //#endregion

}
