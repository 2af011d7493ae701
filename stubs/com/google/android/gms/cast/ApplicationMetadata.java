// Stand-in for the Play services cast ApplicationMetadata (not served).
package com.google.android.gms.cast;

public class ApplicationMetadata {
}
