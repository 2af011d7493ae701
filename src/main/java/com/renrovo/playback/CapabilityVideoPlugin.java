package com.renrovo.playback;

/**
 * Capabilities a video plugin can be asked about.
 */
public enum CapabilityVideoPlugin {
	backgroungPersistence,
	supportDeferredStart
}
