// Stand-in for the Google Analytics Tracker (Play services analytics is not served): the app only holds one; it sends nothing.
package com.google.android.gms.analytics;

public class Tracker {
}
