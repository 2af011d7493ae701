// Stand-in for IMA v3 AdDisplayContainer (IMA is not served): the player and view an ad would use.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {
    private VideoAdPlayer player;
    private ViewGroup adContainer;

    public void setPlayer(VideoAdPlayer player) { this.player = player; }
    public void setAdContainer(ViewGroup adContainer) { this.adContainer = adContainer; }
}
