package com.renrovo.diva.common;

import java.util.HashMap;

/** A map whose get gives the default value, null, for a missing key. */
public class DefaultValueMap<K, V> extends HashMap<K, V> {
}
