package com.renrovo.overlays.data;

import java.util.ArrayList;
import java.util.List;

/** A HAR file: the menu entries, each a title and a navigation action. */
public class Har {
	public static final Har Invalid = new Har();

	public final List<HarEntry> HarEntries = new ArrayList<HarEntry>();

	public static class HarEntry {
		public String Title = "";
		public String action = "";
		public String actionFX = "";
	}
}
