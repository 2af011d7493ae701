/*
 * Video list settings: URL, word tag, behavior, feed format and analytic tag, all empty.
 */
package com.renrovo.settings;

public class VideolistSettings {
    public String url = "";
    public String wordTag = "";
    public String behavior = "";
    public String feedFormat = "";
    public String analyticTag = "";
}
