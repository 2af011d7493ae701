// Stand-in for IMA v3 Ad (IMA is not served).
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    double getDuration();
}
