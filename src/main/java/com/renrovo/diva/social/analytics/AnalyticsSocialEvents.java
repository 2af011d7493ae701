/*
 * Defines the analytics event for a social post. The event name and the argument key are kept as
 * constants, and an event class stores the network type under that key and reads it back.
 */
package com.renrovo.diva.social.analytics;

import com.renrovo.analytics.AnalyticsEvent;

public class AnalyticsSocialEvents {
    public static class Social {

        public static final String socialPost = "social.post";

        public static final String social_arg_socialNetworkType = "socialNetworkType";
    }

    public static class AnalyticsSocialEvent extends AnalyticsEvent {
        public AnalyticsSocialEvent(String localeFrontName) {
            super(localeFrontName);
        }
    }

    public static class AnalyticsSocialPost extends AnalyticsSocialEvent {

        public AnalyticsSocialPost(String socialNetworkType) {
            super(Social.socialPost);

            set(Social.social_arg_socialNetworkType,socialNetworkType);
        }

        public String getSocialNetworkType() {
            // Reads back the value the constructor set under the same key.
            return (String)get(Social.social_arg_socialNetworkType);
        }
    }
}
