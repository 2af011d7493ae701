/*
 * Interface that opens and closes a wizard, with a flag to force opening, and exposes whether it
 * is open as an observable Boolean.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.reactive.IObservable;

public interface IWizardManager
{
    void open(boolean force);
    void close();
    IObservable<Boolean> getSubjectWizardOpen();
}
