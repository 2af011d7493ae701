package com.renrovo.diva.googleAnalytics;

public class ModuleGoogleAnalyticsConfig {
	/** The raw resource with the tracker's configuration. */
	public final int rawId;

	public ModuleGoogleAnalyticsConfig(int rawId) {
		this.rawId = rawId;
	}
}
