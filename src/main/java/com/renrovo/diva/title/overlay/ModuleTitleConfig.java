/*
 * Holds fixed settings for the title module: the layout inflated for the overlay, whether scores
 * may show, and where and how the overlay appears.
 */
package com.renrovo.diva.title.overlay;

public class ModuleTitleConfig {

	public final int layoutResId;
	public final boolean matchMode;
	public final String overlayAnimation;
	public final String overlayLocation;
	
	/**
	 * The parameter order has location before animation, which is not the order of the fields.
	 */
	public ModuleTitleConfig(int layoutResId, boolean matchMode, String overlayLocation, String overlayAnimation){
		this.layoutResId = layoutResId;
		this.matchMode = matchMode;
		this.overlayAnimation = overlayAnimation;
		this.overlayLocation = overlayLocation;
	}
}
