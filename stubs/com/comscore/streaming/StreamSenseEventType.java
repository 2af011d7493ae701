// Stand-in for comScore StreamSense event types (comScore 3.x is not served).
package com.comscore.streaming;

public enum StreamSenseEventType { PLAY, PAUSE, END, AD_PLAY, AD_CLICK, AD_END }
