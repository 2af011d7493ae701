// Stand-in for the Play services ads NetworkExtras (not served).
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
