/*
 * Holds one event shown on a timeline tap bar: its text, game time, instant, image, subtype and
 * video references. It also holds two commands that views call to open multicam or to seek. Both
 * commands default to ICommand.empty, and their setters turn null into it, so the can/do methods
 * never hit a null command. Equality and hashing cover the event data only, not the commands or
 * the caption.
 */
package com.renrovo.diva.timeline.models;

import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.binding.interfaces.ICommand;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

import org.joda.time.Instant;

public class TimelineTapBarEntry {
	
	private final Instant eventTime;
	private final String text;
	private final String gameTime;
	private final int imageResource;
	private final String subtype;
	private final List<TimelineEntry.VideoReference> videoReferences;
	private String multicamCaption;
	
	private ICommand multicamCommand;
	private ICommand seekCommand;
	

	public TimelineTapBarEntry(String text, String gameTime, Instant eventTime, int imageResource, String subtype,
							   List<TimelineEntry.VideoReference> videoReferences, IVocabulary vocabularyInternal) {
		
		this.eventTime = eventTime;
		this.text = text;
		this.gameTime = gameTime;
		this.imageResource = imageResource;
		this.subtype = subtype;
		this.videoReferences = videoReferences;
		this.multicamCommand = ICommand.empty;
		this.seekCommand = ICommand.empty;
		// The caption is looked up once and uppercased with the default locale; later vocabulary
		// changes do not affect it.
		this.multicamCaption = vocabularyInternal.getWord("diva_multicam").toUpperCase();
	}

	public Instant getEventTime() {
		return eventTime;
	}


	public String getText() {
		return text;
	}

	public String getGameTime() {
		return gameTime;
	}

	public int getImageResource() {
		return imageResource;
	}

	/**
	 * An empty gameTime means no time is shown; a null gameTime makes this throw.
	 */
	public boolean isTimePresent() {
		return (!gameTime.equals(""));
	}	

	public String getSubtype() {
		return subtype;
	}

	public List<TimelineEntry.VideoReference> getVideoReferences() {
		return videoReferences;
	}


	public boolean isMulticamPresent() {
		// Multicam is offered only when there is at least one video reference.
		return (videoReferences != null && videoReferences.size() > 0);
	}


	public String getMulticamCaption() {
		return multicamCaption;
	}


	private void setMulticamCaption(String multicamCaption) {
		if(this.multicamCaption != multicamCaption)
			this.multicamCaption = multicamCaption;
	}	
	
	public boolean canOpenMulticam() {
		// The entry passes itself as the command parameter, so one shared command can serve many
		// entries.
		return multicamCommand.canExecute(this);
	}

	public void doOpenMulticam() {
		multicamCommand.execute(this);
	}	
	

	public boolean canSeekTo() {
		return seekCommand.canExecute(this);
	}

	public void doSeekTo() {
		seekCommand.execute(this);
	}
	
	/**
	 * Null is replaced by ICommand.empty, which keeps canOpenMulticam and doOpenMulticam free of
	 * null checks.
	 */
	public void setMulticamCommand(ICommand command) {
		if (command == null)
			this.multicamCommand = ICommand.empty;
		else
			this.multicamCommand = command;
	}
	
	public ICommand getMulticamCommand() {
		return this.multicamCommand;
	}	

	/**
	 * Same null rule as setMulticamCommand, applied to the seek command.
	 */
	public void setSeekCommand(ICommand command) {
		if (command == null)
			this.seekCommand = ICommand.empty;
		else
			this.seekCommand = command;
	}
	
	public ICommand getSeekCommand() {
		return this.seekCommand;
	}	
	
	/**
	 * The commands and caption are left out, matching equals, so rebinding commands does not
	 * change an entry's hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((eventTime == null) ? 0 : eventTime.hashCode());
		result = prime * result + ((gameTime == null) ? 0 : gameTime.hashCode());
		result = prime * result + imageResource;
		result = prime * result + ((subtype == null) ? 0 : subtype.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((videoReferences != null) ? videoReferences.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimelineTapBarEntry other = (TimelineTapBarEntry) obj;
		if (eventTime == null) {
			if (other.eventTime != null)
				return false;
		} else if (!eventTime.equals(other.eventTime))
			return false;
		if (gameTime == null) {
			if (other.gameTime != null)
				return false;
		} else if (!gameTime.equals(other.gameTime))
			return false;
		if (imageResource != other.imageResource)
			return false;
		if (subtype == null) {
			if (other.subtype != null)
				return false;
		} else if (!subtype.equals(other.subtype))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (videoReferences == null) {
			if (other.videoReferences != null)
				return false;
		} else if (!videoReferences.equals(other.videoReferences))
			return false;
		return true;
	}
	
}
