/*
 * Holds settings shared by all video-list overlays: the layout resource to inflate, the base URL
 * and image selection used when reading feeds, and the prefix for action item ids. It also holds
 * overlay placement and animation, and the two commands an overlay chooses between according to
 * its behavior.
 */
package com.renrovo.diva.tdmfvideolist.overlay;

import com.renrovo.diva.binding.interfaces.ICommand;

public class ModuleTdmfVideoListConfig {
	public final int layoutResId;
	public final String baseUrl;
	public final String imageTag;
	public final String imageSizeIdentifier;
	public final String actionItemsPrefix;
	public final String overlayLocation;
	public final String overlayAnimation;
	/**
	 * This command is used for any behavior other than switch, compared without regard to case.
	 */
	public final ICommand modalCommand;
	public final ICommand switchCommand;

	public ModuleTdmfVideoListConfig(
			int layoutResId,
			String baseUrl,
			String imageTag,
			String imageSizeIdentifier,
			String actionItemsPrefix,
			String location,
			String animation,
			ICommand modalCommand,
			ICommand switchCommand
	) {
		this.layoutResId = layoutResId;
		this.baseUrl = baseUrl;
		this.imageTag = imageTag;
		this.imageSizeIdentifier = imageSizeIdentifier;
		this.actionItemsPrefix = actionItemsPrefix;
		this.overlayLocation = location;
		this.overlayAnimation = animation;
		this.modalCommand = modalCommand;
		this.switchCommand = switchCommand;
	}
}
