package nl.fenralix.debug.model;

import android.content.SharedPreferences;

/**
 * A named debug setting, shown as one row of the settings screen and stored under its name.
 */
public abstract class DebugSetting {

    private final String mName;
    private boolean mEnabled = true;

    public DebugSetting(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public abstract void persist(SharedPreferences.Editor editor);
}
