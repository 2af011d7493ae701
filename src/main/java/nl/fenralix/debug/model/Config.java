/*
 * Holds debug display and tool toggles, with setters that return this so calls can be chained,
 * e.g. new Config().setCanaryEnabled(false).setPrimaryColor(Color.RED). By default the primary
 * color is black, canary and Stetho are on, and keep-screen-on is off.
 */
package nl.fenralix.debug.model;

import android.graphics.Color;

public class Config {
    /**
     * The fields are public, so they can also be written directly without the setters.
     */
    public int mPrimaryColor = Color.BLACK;
    public boolean mCanaryEnabled = true;
    public boolean mStethoEnabled = true;
    public boolean mKeepScreenOnEnabled = false;

    public boolean isCanaryEnabled() {
        return mCanaryEnabled;
    }

    public Config setCanaryEnabled(boolean canaryEnabled) {
        mCanaryEnabled = canaryEnabled;
        return this;
    }

    public boolean isStethoEnabled() {
        return mStethoEnabled;
    }

    public Config setStethoEnabled(boolean stethoEnabled) {
        mStethoEnabled = stethoEnabled;
        return this;
    }

    public boolean isKeepScreenOnEnabled() {
        return mKeepScreenOnEnabled;
    }

    public Config setKeepScreenOnEnabled(boolean keepScreenOnEnabled) {
        mKeepScreenOnEnabled = keepScreenOnEnabled;
        return this;
    }

    public int getPrimaryColor() {
        return mPrimaryColor;
    }

    /**
     * Expects a packed ARGB color int, like the Color constants.
     */
    public Config setPrimaryColor(int primaryColor) {
        mPrimaryColor = primaryColor;
        return this;
    }
}
