/*
 * Represents one chapter as an id, a title and a start instant, with value equality and hashing
 * over all three fields.
 */
package com.renrovo.diva.chapters.data;

import com.renrovo.diva.interactive.ViewModel;

import org.joda.time.Instant;

public class ChapterItem extends ViewModel {
	private String title;
	private String id;
	private Instant begin;
	
	/**
	 * Builds the placeholder shared by Empty and Invalid: empty id and title, and the epoch
	 * instant as start.
	 */
	private ChapterItem() {
		title = "";
		id = "";
		begin = new Instant(0);
	}
	
	public ChapterItem(String id, String title, Instant timecode) {
		this.id = id;
		this.title = title;
		this.begin = timecode;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}
	
	public Instant getBegin() { return begin; }
	
	/**
	 * Empty and Invalid hold equal field values, so equals and hashCode treat them as the same;
	 * only an identity check tells them apart.
	 */
	public final static ChapterItem Empty = new ChapterItem();
	public final static ChapterItem Invalid = new ChapterItem();
	
	@Override
	public String toString() {
		return "ActionItem id = " + id
				+ ", title = " + title
				+ ", beginTimeCode = " + begin;
	}
	

	/**
	 * Combines id, begin and title with the 31-multiplier scheme, counting a null field as 0, so
	 * objects that are equal also hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((begin == null) ? 0 : begin.hashCode());
		return prime * result + ((title == null) ? 0 : title.hashCode());
	}

	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a ChapterItem; a
	 * null field matches only a null field.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		
		if (obj == null) {
			return false;
		} else if (getClass() != obj.getClass())
			return false;
		ChapterItem other = (ChapterItem) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (begin == null) {
			if (other.begin != null)
				return false;
		} else if (!begin.equals(other.begin))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}
}
