// Stand-in for the Play services CastDevice (cast is not served; no device is ever found).
package com.google.android.gms.cast;

public class CastDevice {
}
