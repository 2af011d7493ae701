/*
 * A free-text debug setting, loaded from SharedPreferences under its name with a default and
 * written back by persist. It also keeps an input type int for whatever renders it.
 */
package nl.fenralix.debug.model;

import android.content.SharedPreferences;

public class TextDebugSetting extends DebugSetting {

    String mValue;
    private int mInputType;

    public TextDebugSetting(String name, SharedPreferences preferences, String defaultValue, int inputType) {
        super(name);
        mInputType = inputType;
        // Read once at construction; later preference changes are not seen.
        mValue = preferences.getString(name, defaultValue);
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

    @Override
    public void persist(SharedPreferences.Editor editor) {
        editor.putString(this.getName(), mValue);
    }

    public int getInputType() {
        return mInputType;
    }
}
