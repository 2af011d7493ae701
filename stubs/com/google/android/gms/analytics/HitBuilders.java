// Stand-in for Google Analytics HitBuilders (not served): builds hits as parameter maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder extends ScreenViewBuilder {
        public EventBuilder() {
            hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) { hit.put("&ec", category); return this; }
        public EventBuilder setAction(String action) { hit.put("&ea", action); return this; }
        public EventBuilder setLabel(String label) { hit.put("&el", label); return this; }
    }
}
