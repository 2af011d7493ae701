/*
 * Adds, removes, enters and exits views by identifier; each call except removal by views returns
 * the manager, so calls can be chained.
 */
package com.renrovo.core.interfaces;

import android.view.View;

public interface IViewManager {
    IViewManager addViewById(String identifier, View view, String location, String animationKey);
    IViewManager removeViewByid(String identifier, View[] view);
    IViewManager enterViewById(String identifier);
    IViewManager exitViewById(String identifier);
}
