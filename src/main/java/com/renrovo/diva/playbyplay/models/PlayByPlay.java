/*
 * Holds one play-by-play entry (time, time text, description, flags, image resource, subtype and
 * video references) and two replaceable commands for opening multicam and seeking. Both commands
 * start as ICommand.empty, and the setters turn null back into it, so the can/do methods never
 * dereference null. Each can/do method hands this entry to its command. equals, hashCode and
 * toString cover only the data fields, so entries that differ only in their commands compare
 * equal.
 */
package com.renrovo.diva.playbyplay.models;

import com.renrovo.data.TimelineEntry;
import com.renrovo.diva.binding.interfaces.ICommand;

import java.util.List;

import org.joda.time.Instant;

public class PlayByPlay
{

    private final Instant eventTime;

    /**
     * Text form of the event time; an empty string means no time text is shown, as tested by
     * isTimeRepresentationPresent.
     */
    private final String eventTimeRepresentation;

    private final String description;

    private final int imageResource;

    private final boolean navigable;

    private final boolean sticky;

    private final String subType;

    /**
     * May be null; the list passed to the constructor is stored as the same reference.
     */
    private final List<TimelineEntry.VideoReference> videoReferences;

    /**
     * Not final so the setters can swap commands after construction.
     */
    private ICommand multicamCommand;

    private ICommand seekCommand;

    public PlayByPlay(final Instant eventTime, final String eventTimeRepresentation, final String description
            , boolean navigable, boolean sticky, int imageResource, String subtype
            , final List<TimelineEntry.VideoReference> videoReferences)
    {
        this.eventTime = eventTime;
        this.eventTimeRepresentation = eventTimeRepresentation;
        this.description = description;
        this.imageResource = imageResource;
        this.navigable = navigable;
        this.sticky = sticky;
        this.subType = subtype;
        this.videoReferences = videoReferences;
        this.multicamCommand = ICommand.empty;
        this.seekCommand = ICommand.empty;

    }

    public Instant getEventTime()
    {
        return this.eventTime;
    }

    public String getEventTimeRepresentation()
    {
        return this.eventTimeRepresentation;
    }

    public String getDescription()
    {
        return this.description;
    }

    /**
     * The int is autoboxed, so the result is never null.
     */
    public Integer getImageResource()
    {
        return this.imageResource;
    }

    public Boolean isNavigable()
    {
        return this.navigable;
    }
    
    public Boolean isSticky()
    {
        return this.sticky;
    }

    public String getSubtype()
    {
        return subType;
    }
    
    public boolean isTimeRepresentationPresent(){
        // Throws NullPointerException when the representation is null, although equals and
        // hashCode accept null for it.
        return !eventTimeRepresentation.equals("");
    }

    public List<TimelineEntry.VideoReference> getVideoReferences()
    {
        return this.videoReferences;
    }

    public boolean isMulticamPresent()
    {
        // True only for a non-null, non-empty list, regardless of whether the multicam command can
        // run.
        return videoReferences != null && videoReferences.size() > 0;
    }

    public boolean canOpenMulticam()
    {
        // The command receives this entry as its parameter and decides from it.
        return this.multicamCommand.canExecute(this);
    }

    public void doOpenMulticam(){
        multicamCommand.execute(this);
    }
    
    public boolean canSeekTo()
    {
        return this.seekCommand.canExecute(this);
    }
    
    public void doSeekTo(){
        seekCommand.execute(this);
    }
    
    
    public void setMulticamCommand(ICommand command)
    {
        // Null is mapped to ICommand.empty to keep the non-null rule for the command fields.
        if (command == null)
            multicamCommand = ICommand.empty;
        else
            multicamCommand = command;
    }

    public ICommand getMulticamCommand()
    {
        return multicamCommand;
    }
    
    public void setSeekCommand(ICommand command)
    {
        if (command == null)
        {
            seekCommand = ICommand.empty;
        }
        else
        {
            seekCommand = command;
        }
    }
    
    public ICommand getSeekCommand()
    {
        return seekCommand;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((eventTime == null) ? 0 : eventTime.hashCode());
        result = prime * result + ((eventTimeRepresentation == null) ? 0 : eventTimeRepresentation.hashCode());
        result = prime * result + imageResource;
        // Booleans map to 1231 and 1237, the same values Boolean.hashCode uses, keeping this
        // consistent with equals over the same fields.
        result = prime * result + (navigable ? 1231 : 1237);
        result = prime * result + (sticky ? 1231 : 1237);

        result = prime * result + ((subType == null) ? 0 : subType.hashCode());
        result = prime * result + ((videoReferences != null) ? videoReferences.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing classes exactly means a subclass instance never equals a base PlayByPlay.
        if (getClass() != obj.getClass())
            return false;
        PlayByPlay other = (PlayByPlay)obj;
        if (description == null)
        {
            if (other.description != null)
                return false;
        }
        else if (!description.equals(other.description))
            return false;
        if (eventTime == null)
        {
            if (other.eventTime != null)
                return false;
        }
        else if (!eventTime.equals(other.eventTime))
            return false;
        if (eventTimeRepresentation == null)
        {
            if (other.eventTimeRepresentation != null)
                return false;
        }
        else if (!eventTimeRepresentation.equals(other.eventTimeRepresentation))
            return false;
        if (imageResource != other.imageResource)
            return false;
        if (navigable != other.navigable)
            return false;
        if (sticky != other.sticky)
            return false;
        if (subType == null)
        {
            if (other.subType != null)
                return false;
        }
        else if (!subType.equals(other.subType))
            return false;
        if (videoReferences == null)
        {
            if (other.videoReferences != null)
                return false;
        }
        else if (!videoReferences.equals(other.videoReferences))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return "PlayByPlay [eventTime=" + eventTime + ", eventTimeRepresentation=" + eventTimeRepresentation
                + ", description=" + description + ", imageResource=" + imageResource + ", navigable=" + navigable
                + ", sticky=" + sticky + ", subType=" + subType + ", videoReferences=" + videoReferences + "]";
    }

}
