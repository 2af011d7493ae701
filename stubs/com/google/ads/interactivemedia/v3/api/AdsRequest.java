// Stand-in for IMA v3 AdsRequest (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    String adTagUrl, adsResponse;
    AdDisplayContainer container;

    public void setAdTagUrl(String adTagUrl) { this.adTagUrl = adTagUrl; }
    public void setAdsResponse(String adsResponse) { this.adsResponse = adsResponse; }
    public void setAdDisplayContainer(AdDisplayContainer container) { this.container = container; }
}
