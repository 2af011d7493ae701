// Stand-in for NexPlayer's NexContentInformation (NexPlayer is not served): the streams of the open content.
package com.nexstreaming.nexplayerengine;

public class NexContentInformation {
    public int mStreamNum;
    public NexStreamInformation[] mArrStreamInformation = new NexStreamInformation[0];
    public int mCurrAudioStreamID = -1;
}
