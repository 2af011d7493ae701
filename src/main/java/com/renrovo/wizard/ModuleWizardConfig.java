/*
 * Immutable module settings: the layout to inflate, the overlay placement and animation, and the
 * back subject; WizardViewModel closes the wizard on each emission of that subject.
 */
package com.renrovo.wizard;

import com.renrovo.diva.reactive.ISubject;

public class ModuleWizardConfig {
	public final int layoutResId;
	public final String overlayAnimation;
	public final String overlayLocation;
	public final ISubject<Boolean> back;

	public ModuleWizardConfig(int layoutResId, String overlayLocation, String overlayAnimation, ISubject<Boolean> back) {
		this.layoutResId = layoutResId;
		this.overlayAnimation = overlayAnimation;
		this.overlayLocation = overlayLocation;
		this.back = back;
	}
}
