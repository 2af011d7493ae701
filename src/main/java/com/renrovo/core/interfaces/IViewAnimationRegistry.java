package com.renrovo.core.interfaces;

/**
 * In and out animations by animation key and location. Lookup order: key with location, then
 * location alone, then the default.
 */
public interface IViewAnimationRegistry {
    void registerDefaultAnimation(IViewAnimation in, IViewAnimation out);
    void registerAnimation(String animationKey, String location, IViewAnimation in, IViewAnimation out);
    void registerAnimationForLocation(String location, IViewAnimation in, IViewAnimation out);
    IViewAnimation getAnimation(String animationKey, String location);
    IViewAnimation getReverseAnimation(String animationKey, String location);
}
