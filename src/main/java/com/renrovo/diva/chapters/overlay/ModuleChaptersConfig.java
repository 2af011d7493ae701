/*
 * Holds the chapters module's settings in final fields: the chapters collection name, a layout id,
 * and the overlay's location and animation.
 */
package com.renrovo.diva.chapters.overlay;

public class ModuleChaptersConfig {

	public final String chaptersCollectionName;
	public final int layoutId;
	public final String overlayLocation;
	public final String overlayAnimation;
	
	public ModuleChaptersConfig(String chaptersCollectionName,
									int layoutId,
									String overlayLocation,
									String overlayAnimation) {
		this.chaptersCollectionName = chaptersCollectionName;
		this.layoutId = layoutId;
		this.overlayLocation = overlayLocation;
		this.overlayAnimation = overlayAnimation;
	}
}
