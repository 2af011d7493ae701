// Stand-in for NexPlayer's NexID3TagText (NexPlayer is not served): raw text bytes.
package com.nexstreaming.nexplayerengine;

public class NexID3TagText {
    private final byte[] data;

    public NexID3TagText(byte[] data) {
        this.data = data;
    }

    public byte[] getTextData() {
        return data;
    }
}
