package com.renrovo.diva.tdmfvideolist.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed video list; two lists are equal when they hold the same videos.
 */
public class Videos {
	public static final Videos empty = new Videos(new ArrayList<Video>());

	private final List<Video> listVideo;

	public Videos(List<Video> listVideo) {
		this.listVideo = listVideo;
	}

	public List<Video> getListVideo() {
		return listVideo;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Videos) && listVideo.equals(((Videos) o).listVideo);
	}

	@Override
	public int hashCode() {
		return listVideo.hashCode();
	}
}
