package com.renrovo.overlays.data;

/** An HTML overlay page: its URL, where it shows, and its size. */
public class HtmlItem {
	public String Uri = "";
	public String location = "";
	public int width;
	public int height;
}
