package com.renrovo.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps event image keys (e.g. "goal_big") to drawable ids. Unknown keys give the placeholder;
 * a key mapped to 0 has no image.
 */
public class ImageResolver {
    private final Map<String, Integer> images = new HashMap<String, Integer>();
    private int placeholder;

    public Map<String, Integer> getImages() {
        return images;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public int findImages(String key) {
        Integer id = images.get(key);
        return (id != null) ? id : placeholder;
    }
}
