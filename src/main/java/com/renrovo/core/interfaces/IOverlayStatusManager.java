/*
 * Interface that publishes ActionItem values as an observable and opens an overlay for a given
 * ActionItem.
 */
package com.renrovo.core.interfaces;

import com.renrovo.core.ActionItem;
import com.renrovo.diva.reactive.IObservable;

public interface IOverlayStatusManager
{
    IObservable<ActionItem> getSubject();
    void open(ActionItem actionItem);
}
