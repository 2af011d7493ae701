// Stand-in for NexPlayer's NexStreamInformation (NexPlayer is not served): one stream; mType 0 audio, 1 video, 2 text.
package com.nexstreaming.nexplayerengine;

public class NexStreamInformation {
    public int mID;
    public int mType;
    public NexID3TagText mName;
}
