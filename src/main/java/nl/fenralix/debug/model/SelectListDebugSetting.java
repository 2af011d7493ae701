/*
 * A debug setting chosen from a map of options or set to a custom value. The selection is read
 * from SharedPreferences under the setting name and written back by persist, and only the map's
 * values count as options.
 */
package nl.fenralix.debug.model;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Map;

public class SelectListDebugSetting extends DebugSetting {

    private Map<String, String> mAvailableValues;
    private String mSelectedValue;

    public SelectListDebugSetting(String name, @NonNull Map<String, String> availableValues, SharedPreferences preferences, String defaultValue) {
        super(name);
        mAvailableValues = availableValues;
        // May be null if nothing is stored and the default is null.
        mSelectedValue = preferences.getString(name, defaultValue);
    }

    @NonNull
    public Map<String, String> getAvailableValues() {
        return mAvailableValues;
    }

    public String getSelectedValue() {
        return mSelectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        mSelectedValue = selectedValue;
    }

    @Override
    public void persist(SharedPreferences.Editor editor) {
        editor.putString(this.getName(), mSelectedValue);
    }

    /**
     * A null selection is never custom. With values {"a"->"x"}, a selection of "y" returns true
     * and "x" returns false; with an empty map any non-null selection is custom.
     */
    public boolean isCustomSelected() {
        if (mSelectedValue == null) {
            return false;
        }

        // Custom means the selected value is not one of the available values
        for (final String value : mAvailableValues.values()) {
            if (value.equals(mSelectedValue)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Replacing the map can change the isCustomSelected result without touching the selection.
     */
    public void setAvailableValues(Map<String, String> availableValues) {
        mAvailableValues = availableValues;
    }
}
