// Stand-in for comScore's TransmissionMode (comScore 3.x is not served).
package com.comscore.utils;

public enum TransmissionMode { DEFAULT, CACHE, NEVER }
