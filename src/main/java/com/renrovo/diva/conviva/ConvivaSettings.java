package com.renrovo.diva.conviva;

public class ConvivaSettings {
	/**
	 * Conviva customer key
	 */
	public String customerKey = "";
	
	/**
	 * Conviva Content Delivery Network Name
	 */
	public String cdnName = "";
	
	/**
	 * Conviva player name
	 */
	public String playerName = "{p.Platform} - {p.Device}";
	
	/**
	 * Fallback viewer id; ModuleConviva keeps it when setting7 is empty.
	 */
	public String viewerId = "DivaUser";

	public boolean enableMetadataTagging = false;
}
