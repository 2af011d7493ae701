/*
 * Holds the layout id that the HTML module is configured with.
 */
package com.renrovo.overlay.html;

public class ModuleHtmlConfig {
	private final int layoutId;

	public ModuleHtmlConfig(int layoutId) {
		this.layoutId = layoutId;
	}

	public int getLayoutId() {
		return layoutId;
	}
}
