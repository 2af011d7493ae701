package com.renrovo.core.interfaces;

public interface IFinderContent {
    /** The text between the first startTag and the endTag after it, or "" if there is none. */
    String findBetweenTags(String startTag, String endTag, String content);

    /** The content without its block that begins with startTag, the part that is signed. */
    String findContent(String startTag, String content);
}
