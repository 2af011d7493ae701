/*
 * Holds the five strings of one video entry. They are set once in the constructor and read through
 * getters, and nothing is checked, so any of them may be null.
 */
package com.renrovo.diva.tdmfvideolist.models;

/**
 * One entry of a related-video list, bound in the list's item template.
 */
public class Video {
	private final String title;
	private final String thumbnail;
	private final String url;
	private final String id;
	private final String label;

	public Video(String title, String thumbnail, String url, String id, String label) {
		this.title = title;
		this.thumbnail = thumbnail;
		this.url = url;
		this.id = id;
		this.label = label;
	}

	public String getTitle() { return title; }
	public String getThumbnail() { return thumbnail; }
	public String getUrl() { return url; }
	public String getId() { return id; }
	public String getLabel() { return label; }
}
