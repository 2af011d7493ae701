/*
 * Disposable module that is set up in two steps, init and initUI.
 */
package com.renrovo.core.interfaces;

import com.renrovo.diva.reactive.IDisposable;

public interface IModule extends IDisposable {

    void init();
    void initUI();

}
