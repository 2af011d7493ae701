// Stand-in for the Cast Companion Library 2.7 VideoCastConsumerImpl (not served): cast callbacks that do nothing by default.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;

public class VideoCastConsumerImpl {
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) { }
    public void onApplicationConnectionFailed(int errorCode) { }
    public void onApplicationDisconnected(int errorCode) { }
    public void onDisconnected() { }
    public void onConnectivityRecovered() { }
    public void onRemoteMediaPlayerMetadataUpdated() { }
    public void onRemoteMediaPlayerStatusUpdated() { }
    public void onDataMessageReceived(String message) { }
    public void onDeviceSelected(CastDevice device) { }
    public void onCastAvailabilityChanged(boolean castPresent) { }
}
