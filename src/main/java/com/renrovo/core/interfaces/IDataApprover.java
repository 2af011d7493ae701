/*
 * Observable Boolean source that can also check a collection and its data for a given class.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.reactive.IObservable;

public interface IDataApprover extends IObservable<Boolean>
{
    <T> boolean checkCollectionAndData(Class<T> t);
}
