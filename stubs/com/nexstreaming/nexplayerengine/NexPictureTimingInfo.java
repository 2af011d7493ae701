// Stand-in for NexPlayer's NexPictureTimingInfo (NexPlayer is not served); the MediaPlayer-based stand-in never reports one.
package com.nexstreaming.nexplayerengine;

public class NexPictureTimingInfo {
}
