/*
 * Keeps pairs of in and out animations at three levels: animation key plus location, location
 * alone, and one default pair. A lookup answers from the most specific level that has an entry.
 */
package com.renrovo.core;

import com.renrovo.core.interfaces.IViewAnimation;
import com.renrovo.core.interfaces.IViewAnimationRegistry;

import java.util.HashMap;
import java.util.Map;

public class AnimationRegistry implements IViewAnimationRegistry {
    /**
     * Keys join animation key and location with a bar, so key "a" at location "b" is stored under
     * "a|b".
     */
    private final Map<String, IViewAnimation[]> byKeyAndLocation = new HashMap<String, IViewAnimation[]>();
    private final Map<String, IViewAnimation[]> byLocation = new HashMap<String, IViewAnimation[]>();
    /**
     * Until registerDefaultAnimation runs, the default pair holds two nulls, so a lookup matching
     * no entry returns null.
     */
    private IViewAnimation[] defaults = new IViewAnimation[2];

    @Override
    public void registerDefaultAnimation(IViewAnimation in, IViewAnimation out) {
        defaults = new IViewAnimation[] { in, out };
    }

    @Override
    public void registerAnimation(String animationKey, String location, IViewAnimation in, IViewAnimation out) {
        byKeyAndLocation.put(animationKey + "|" + location, new IViewAnimation[] { in, out });
    }

    @Override
    public void registerAnimationForLocation(String location, IViewAnimation in, IViewAnimation out) {
        byLocation.put(location, new IViewAnimation[] { in, out });
    }

    @Override
    public IViewAnimation getAnimation(String animationKey, String location) {
        return find(animationKey, location)[0];
    }

    @Override
    public IViewAnimation getReverseAnimation(String animationKey, String location) {
        return find(animationKey, location)[1];
    }

    /**
     * Element 0 is the in animation and element 1 the out animation. A null inside a matched pair
     * is returned as it is, not replaced from a less specific level.
     */
    private IViewAnimation[] find(String animationKey, String location) {
        IViewAnimation[] pair = byKeyAndLocation.get(animationKey + "|" + location);
        if (pair == null)
            pair = byLocation.get(location);
        return (pair != null) ? pair : defaults;
    }
}
