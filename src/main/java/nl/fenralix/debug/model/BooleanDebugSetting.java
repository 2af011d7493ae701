/*
 * A boolean debug setting loaded from SharedPreferences under its own name. Setting its value
 * enables or disables the settings that depend on it, and persist writes its own value and then
 * each dependent through the same editor.
 */
package nl.fenralix.debug.model;

import android.content.SharedPreferences;

public class BooleanDebugSetting extends DebugSetting {

    private boolean mValue;
    private boolean mListenerEnabled;
    private DebugSetting[] mDependingSettings;

    public BooleanDebugSetting(String name, SharedPreferences preferences, boolean defaultValue, DebugSetting... dependingSettings) {
        super(name);
        // Read once here; later changes to the stored preference are not seen.
        mValue = preferences.getBoolean(name, defaultValue);
        mDependingSettings = dependingSettings;
    }

    public void setValue(boolean value) {
        // The constructor does not push the loaded value to the dependents; only this method does.
        mValue = value;

        if (mDependingSettings != null) {
            for (final DebugSetting setting : mDependingSettings) {
                // true enables each dependent, false disables each one.
                setting.setEnabled(value);
            }
        }
    }

    public DebugSetting[] getDependingSettings() {
        return mDependingSettings;
    }

    @Override
    public void persist(SharedPreferences.Editor editor) {
        editor.putBoolean(this.getName(), mValue);

        if (mDependingSettings != null) {
            for (final DebugSetting setting : mDependingSettings) {
                setting.persist(editor);
            }
        }
    }

    public boolean getValue() {
        return mValue;
    }

    public void setListenerEnabled(boolean enabled) {
        mListenerEnabled = enabled;
    }
}
