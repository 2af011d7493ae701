/*
 * Two searches over a content string: one returns the text between two tags, the other cuts out a
 * block from a start tag through the next "-->".
 */
package com.renrovo.playback.bootstrap;

import com.renrovo.core.interfaces.IFinderContent;

public class FinderContent implements IFinderContent {
    private static final String END_TAG = "-->";

    @Override
    public String findBetweenTags(String startTag, String endTag, String content) {
        // Only the first startTag counts and endTag is searched after it; if either is missing the
        // result is an empty string.
        int start = content.indexOf(startTag);
        if (start < 0) return "";
        start += startTag.length();
        int end = content.indexOf(endTag, start);
        return end < 0 ? "" : content.substring(start, end);
    }

    @Override
    public String findContent(String startTag, String content) {
        int start = content.indexOf(startTag);
        if (start < 0) return content;
        int end = content.indexOf(END_TAG, start + startTag.length());
        // Example: cutting "<!--x" from "a<!--x y-->b" gives "ab"; without a closing marker the
        // content comes back unchanged.
        return end < 0 ? content : content.substring(0, start) + content.substring(end + END_TAG.length());
    }
}
