/*
 * Base view model that broadcasts the names of changed properties. Subclasses call
 * raisePropertyChanged, which pushes the name into a subject exposed to subscribers through
 * onPropertyChanged, and dispose disposes that subject.
 */
package com.renrovo.diva.interactive;

import com.renrovo.diva.common.ILoggable;
import com.renrovo.diva.common.ILogger;
import com.renrovo.diva.common.INotifyPropertyChanged;
import com.renrovo.diva.common.NullLogger;
import com.renrovo.diva.reactive.IDisposable;
import com.renrovo.diva.reactive.IObservable;
import com.renrovo.diva.reactive.ISubject;
import com.renrovo.diva.reactive.Subject;

public class ViewModel implements ILoggable, INotifyPropertyChanged, IDisposable {

    private ISubject<String> propertyChanges = new Subject<String>();

    protected ILogger logger;

    public ViewModel() {
        // Starts with the shared NullLogger instance, so logger is set before setLogger is ever
        // called.
        this.logger = NullLogger.instance;
    }

    protected void raisePropertyChanged(String property){
        this.propertyChanges.onNext(property);
    }
    @Override
    public IObservable<String> onPropertyChanged() { return this.propertyChanges; }

    @Override
    public void dispose() { this.propertyChanges.dispose(); }

    @Override
    public void setLogger(ILogger logger) {
        // Stores the logger that getLogger returns for this view model, not the argument itself.
        this.logger = logger.getLogger(this);
    }

}
