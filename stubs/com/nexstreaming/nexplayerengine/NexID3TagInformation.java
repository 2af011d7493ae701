// Stand-in for NexPlayer's NexID3TagInformation (NexPlayer is not served); the MediaPlayer-based stand-in never reports one.
package com.nexstreaming.nexplayerengine;

public class NexID3TagInformation {
}
