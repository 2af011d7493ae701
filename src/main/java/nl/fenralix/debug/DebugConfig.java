/*
 * Keeps one process-wide set of debug settings backed by a single private SharedPreferences file;
 * init() builds it and getInstance() returns it. Each setting is created against those preferences
 * and appended to mSettings, the ordered list that persist() writes back in one commit. Named
 * custom settings also go into a map so they can be read back by name. Typed getters expose the
 * built-in toggles, the proxy host and port, the endpoint and the cast sender id.
 * getSelectedEndpoint requires setEndpoints to have been called first.
 */
package nl.fenralix.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.InputType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.fenralix.debug.model.BooleanDebugSetting;
import nl.fenralix.debug.model.Config;
import nl.fenralix.debug.model.DebugSetting;
import nl.fenralix.debug.model.SelectListDebugSetting;
import nl.fenralix.debug.model.TextDebugSetting;

/**
 * Holds the application wide debug settings.
 */
public class DebugConfig {

	/**
	 * Null until the first init(), and replaced on every later init() call.
	 */
	private static DebugConfig sInstance;
	static final String PREFERENCES_NAME = "the-capitals-debug";

	final Context mContext;
	private List<DebugSetting> mSettings = new ArrayList<>();
	private BooleanDebugSetting mStetho;
	private SelectListDebugSetting mProxyHostSetting;
	private TextDebugSetting mEasyProxyPort;
	private Config mConfig;
	private BooleanDebugSetting mLeakCanary;
	private SelectListDebugSetting mEndpointSetting;
	private BooleanDebugSetting mKeepScreenOn;
	private SelectListDebugSetting mCastSenderIdSetting;
	/**
	 * Custom settings keyed by name. A repeated name overwrites the map entry, while the earlier
	 * object stays in mSettings.
	 */
	private Map<String, DebugSetting> mCustomDebugSettings = new HashMap<>();

	private DebugConfig(Context context, Config config) {
		mContext = context.getApplicationContext();
		mConfig = config;

		// The registration order below fixes the order of entries in mSettings: Stetho,
		// LeakCanary, KeepScreenOn, proxy host, then proxy port.
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		mStetho = addBooleanSetting("Stetho", preferences, mConfig.isStethoEnabled());
        mLeakCanary = addBooleanSetting("LeakCanary", preferences, mConfig.isCanaryEnabled());
        mKeepScreenOn = addBooleanSetting("KeepScreenOn", preferences, mConfig.isKeepScreenOnEnabled());
        // Starts with only the None entry, whose host is empty; setAvailableProxies later swaps in
        // the real list.
        mProxyHostSetting = addSelectListDebugSetting("EasyProxyHost", preferences, Collections.singletonMap("None", ""), "");
		// Stored as text with a numeric keyboard. getEasyProxyPort() parses it and falls back to the
		// default on an empty or non-numeric value.
		mEasyProxyPort = addCustomTextSetting("EasyProxyIp", "8888", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	/**
	 * Initialize debugConfig class, registers the settings and options
	 */
	static DebugConfig init(Context context, Config config) {
		// A null config falls back to a default-constructed Config, so the isXxxEnabled reads in
		// the constructor always have an object to call.
		if (config == null) {
			config = new Config();
		}

		// A second init builds a fresh instance. Custom settings, endpoints and cast ids added to
		// the old instance are not carried over.
		sInstance = new DebugConfig(context, config);
		return sInstance;
	}

	public static DebugConfig getInstance() {
		return sInstance;
	}

	/**
	 * Returns the live list itself, so callers see later additions and removals.
	 */
	List<DebugSetting> getSettings() {
		return mSettings;
	}

    void addCustomBooleanSetting(String name, boolean defaultValue) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        BooleanDebugSetting debugSetting = addBooleanSetting(name, preferences, defaultValue);
        mCustomDebugSettings.put(name, debugSetting);
    }

    boolean getCustomBooleanSettingValue(String name) {
        // Throws NullPointerException for an unregistered name, and ClassCastException when the
        // name belongs to a different setting type.
        return ((BooleanDebugSetting) mCustomDebugSettings.get(name)).getValue();
    }

    void addCustomSelectListSetting(String name, Map<String, String> availableValues, String defaultKey) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The default is the value mapped to defaultKey, so a key that is not in the map gives a
        // null default.
        SelectListDebugSetting debugSetting = addSelectListDebugSetting(name, preferences, availableValues, availableValues.get(defaultKey));
        mCustomDebugSettings.put(name, debugSetting);
    }

    String getCustomSelectListSettingValue(String name) {
        return ((SelectListDebugSetting) mCustomDebugSettings.get(name)).getSelectedValue();
    }

    /**
     * Unlike the boolean and select-list variants, the constructor also uses this for the proxy
     * port, so EasyProxyIp can be read through getCustomTextSetting.
     */
    TextDebugSetting addCustomTextSetting(String name, String defaultValue, int inputType) {
        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        TextDebugSetting textDebugSetting = new TextDebugSetting(name, preferences, defaultValue, inputType);
        mSettings.add(textDebugSetting);
        mCustomDebugSettings.put(name, textDebugSetting);
        return textDebugSetting;
    }

    String getCustomTextSetting(String name) {
        return ((TextDebugSetting) mCustomDebugSettings.get(name)).getValue();
    }

    @NonNull
    private BooleanDebugSetting addBooleanSetting(String name, SharedPreferences preferences, boolean defaultValue) {
        BooleanDebugSetting booleanDebugSetting = new BooleanDebugSetting(name, preferences, defaultValue);
        mSettings.add(booleanDebugSetting);
        return booleanDebugSetting;
    }

    @NonNull
    private BooleanDebugSetting addBooleanWithFieldsSetting(String name, SharedPreferences preferences, boolean defaultValue, DebugSetting... debugSettings) {
        BooleanDebugSetting booleanDebugSetting = new BooleanDebugSetting(name, preferences, defaultValue, debugSettings);
        mSettings.add(booleanDebugSetting);
        if (debugSettings != null) {
            for (DebugSetting debugSetting : debugSettings) {
                // Dependent settings start enabled only when the parent toggle is on. They are
                // added right after the parent, so they follow it in the list.
                debugSetting.setEnabled(booleanDebugSetting.getValue());
                mSettings.add(debugSetting);
            }
        }
        return booleanDebugSetting;
    }

    @NonNull
    private SelectListDebugSetting addSelectListDebugSetting(@NonNull String name, @NonNull SharedPreferences preferences, @NonNull Map<String, String> availableValues, String defaultValue) {
        SelectListDebugSetting selectListDebugSetting = new SelectListDebugSetting(name, availableValues, preferences, defaultValue);
        mSettings.add(selectListDebugSetting);
        return selectListDebugSetting;
    }

    String getEasyProxyHost() {
        return mProxyHostSetting.getSelectedValue();
    }

    /**
     * Example: a stored "9090" gives 9090, while "" or "-" throws NumberFormatException and yields
     * 8888. A negative value such as "-1" parses and is returned as it is.
     */
    int getEasyProxyPort() {
        try {
            return Integer.parseInt(mEasyProxyPort.getValue());
        } catch (NumberFormatException e) {
            return 8888;
        }
    }

    boolean isLeakCanaryEnabled() {
        return mLeakCanary.getValue();
    }

    boolean isStethoEnabled() {
        return mStetho.getValue();
    }

    String getSelectedEndpoint() {
        return mEndpointSetting.getSelectedValue();
    }

    String getSelectedCastSenderId() {
        // Returns null when setCastSenderIds was never called.
        return mCastSenderIdSetting == null ? null : mCastSenderIdSetting.getSelectedValue();
    }

    boolean isKeepScreenOnEnabled() {
        return mKeepScreenOn.getValue();
    }

    public void setEndpoints(Map<String, String> endpoints, String defaultValue) {
        // Dropping the previous row keeps a single Endpoint entry across repeated calls. The new
        // row is appended at the end of the list rather than in the old position.
        if (mEndpointSetting != null) {
            mSettings.remove(mEndpointSetting);
        }

        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
         mEndpointSetting = addSelectListDebugSetting("Endpoint", preferences, endpoints, defaultValue);
    }

    public void setCastSenderIds(Map<String, String> castSenderIds, String defaultValue) {
        if (mCastSenderIdSetting != null) {
            mSettings.remove(mCastSenderIdSetting);
        }

        SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mCastSenderIdSetting = addSelectListDebugSetting("CastSenderId", preferences, castSenderIds, defaultValue);
    }

    /**
     * Uses the synchronous commit() so the values are written when this returns. Every setting in
     * mSettings writes into the one shared editor.
     */
    @SuppressLint("CommitPrefEdits")
	void persist(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DebugConfig.PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		for (DebugSetting debugSetting : mSettings) {
			debugSetting.persist(editor);
		}
		editor.commit();
	}

    public Config getConfig() {
        return mConfig;
    }

    public void setConfig(final Config config) {
        mConfig = config;
    }

    public void setAvailableProxies(Map<String, String> proxies) {
        // Copying leaves the caller's map untouched. A None key supplied by the caller is
        // overwritten with the empty host.
        HashMap<String, String> availableSettings = new HashMap<>(proxies);
        availableSettings.put("None", "");
        mProxyHostSetting.setAvailableValues(availableSettings);
    }
}
