/*
 * Social sharing switches default to off and the two word tags to empty.
 */
package com.renrovo.settings;

public class SocialSettings {
    public boolean socialEnabled;
    public boolean buttonFacebookEnable;
    public boolean buttonTwitterEnable;
    public String messageWordTagFacebook = "";
    public String messageWordTagTwitter = "";
}
