/*
 * Backs the social share overlay. At construction it resolves the Facebook and Twitter share
 * messages and the captions from the vocabulary, and it exposes enable flags and command pairs for
 * the two networks. Each share command sends a plain-text share to the first installed app whose
 * activity class appears in that network's client list. When no app matches, it logs a warning,
 * opens the network's store page and records a post analytics event.
 */
package com.renrovo.diva.social.viewmodels;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renrovo.analytics.IAnalyticsEventTracker;
import com.renrovo.diva.common.IProductLogger;
import com.renrovo.diva.common.LoggingLevel;
import com.renrovo.diva.interactive.ViewModel;
import com.renrovo.diva.reactive.Predicate;
import com.renrovo.diva.social.analytics.AnalyticsSocialEvents;
import com.renrovo.path.IPathComposer;
import com.renrovo.vocabulary.interfaces.IVocabulary;

import java.util.List;

public class SocialPostsViewModel extends ViewModel {
    /**
     * These names go into the log text and into the analytics event as the network type.
     */
    private static final String network_social_facebook = "Facebook";
    private static final String network_social_twitter = "Twitter";
    private String postMessageCaption;
    private String commentButtonCaption;
    private String bePartOfStreamCaption;
    private IAnalyticsEventTracker eventTracker;
    private Context context;
    private boolean buttonFacebookEnabled;
    private boolean buttonTwitterEnabled;
    private String messageShareFacebook;
    private String messageShareTwitter;
    private List<String> clientFacebook;
    private List<String> clientTwitter;
    private IProductLogger divaLogger;

    public SocialPostsViewModel(Context context,
                                String messageShareFacebookTag,
                                String messageShareTwitterTag,
                                boolean buttonFacebookEnabled,
                                boolean buttonTwitterEnabled,
                                List<String> clientTwitter,
                                List<String> clientFacebook,
                                IAnalyticsEventTracker eventTracker,
                                IVocabulary vocabulary,
                                IPathComposer pathComposer,
                                IProductLogger divaLogger) {
        this.context = context;
        this.eventTracker = eventTracker;
        this.buttonFacebookEnabled = buttonFacebookEnabled;
        this.buttonTwitterEnabled = buttonTwitterEnabled;

        // An empty tag yields an empty message. A tag present in the vocabulary has its word
        // passed through the path composer, and any other tag is handed straight to getWord, whose
        // result is used as-is.
        if (messageShareFacebookTag.equals("")) {
            this.messageShareFacebook = "";
        } else if (vocabulary.getWords().containsKey(messageShareFacebookTag)) {
            this.messageShareFacebook = pathComposer.compose(vocabulary.getWord(messageShareFacebookTag));
        } else {
            this.messageShareFacebook = vocabulary.getWord(messageShareFacebookTag);
        }

        // Same three-way resolution as for Facebook.
        if (messageShareTwitterTag.equals("")) {
            this.messageShareTwitter = "";
        } else if (vocabulary.getWords().containsKey(messageShareTwitterTag)) {
            this.messageShareTwitter = pathComposer.compose(vocabulary.getWord(messageShareTwitterTag));
        } else {
            this.messageShareTwitter = vocabulary.getWord(messageShareTwitterTag);
        }

        this.clientFacebook = clientFacebook;
        this.clientTwitter = clientTwitter;
        this.divaLogger = divaLogger;

        // Each setter starts from a null field, so each caption raises one property change during
        // construction.
        this.setPostMessageCaption(vocabulary.getWord("diva_social_post_your_comment"));
        this.setCommentButtonCaption(vocabulary.getWord("diva_social_comment_button"));
        this.setBePartOfStreamCaption(vocabulary.getWord("diva_social_be_part_of_the_commentary"));
    }

    /**
     * Returns true unconditionally; the Twitter command has no enabling condition.
     */
    public boolean canCommentTwitter() {
        return true;
    }

    public void doCommentTwitter() {
        // The market URI is used only if no listed Twitter client can take the share.
        this.checkerSocial("market://details?id=com.twitter.android",
                this.clientTwitter,
                network_social_twitter,
                this.messageShareTwitter);
    }

    public boolean getFacebookEnable() {
        return this.buttonFacebookEnabled;
    }

    public boolean getTwitterEnable() {
        return this.buttonTwitterEnabled;
    }


    public boolean canCommentFacebook() {
        return true;
    }

    public void doCommentFacebook() {
        this.checkerSocial("market://details?id=com.facebook.katana",
                this.clientFacebook,
                network_social_facebook,
                this.messageShareFacebook);
    }

    public boolean canInstall() {
        return true;
    }

    /**
     * The argument is a URI string, such as a market details link, opened through a view intent.
     */
    public void doInstall(String socialType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(socialType));
        context.startActivity(intent);
    }

    /**
     * Shares the message to the first app, in package-manager order, whose activity class name
     * equals an entry in the client list; the order of the client list matters only within one
     * app.
     */
    private void checkerSocial(String marketApp, List<String> client, String socialType, String message) {
        boolean isShare = false;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, message);

        // Lists the activities that can handle this plain-text send intent.
        List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(intent, 0);

        for (final ResolveInfo app : activityList) {
            for (String activityClient : client) {
                // Matching is on the activity class name alone; the component is then built from
                // that activity's own package, so the intent goes straight to it.
                if (app.activityInfo.name.equals(activityClient)) {
                    final ActivityInfo activity = app.activityInfo;
                    final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                    intent.setComponent(name);

                    context.startActivity(intent);

                    isShare = true;
                    // The break leaves the inner loop, and the check below then ends the outer loop.
                    break;
                }
            }
            if (isShare) {
                break;
            }
        }

        // Example: with an empty client list nothing matches, so the user is sent to the store
        // page and the post event is tracked with the network name.
        if (!isShare) {
            divaLogger.deliverLog(LoggingLevel.DETAILED, "Share module:'" + socialType + "' is not available", "warning", "sharetargets");
            this.doInstall(marketApp);
            this.eventTracker.trackEvent(new AnalyticsSocialEvents.AnalyticsSocialPost(socialType));
        }
    }

    private Predicate<String> isNotEmpty() {
        return new Predicate<String>() {
            @Override
            public Boolean invoke(String obj) {
                return obj != null && !obj.equals("");
            }
        };
    }

    public String getPostMessageCaption() {
        return this.postMessageCaption;
    }

    private void setPostMessageCaption(String value) {
        // Compares references, not text, before storing and notifying.
        if (this.postMessageCaption != value) {
            this.postMessageCaption = value;
            this.raisePropertyChanged("PostMessageCaption");
        }
    }

    public String getCommentButtonCaption() {
        return this.commentButtonCaption;
    }

    private void setCommentButtonCaption(String value) {
        if (this.commentButtonCaption != value) {
            this.commentButtonCaption = value;
            this.raisePropertyChanged("CommentButtonCaption");
        }
    }

    public String getBePartOfStreamCaption() {
        return this.bePartOfStreamCaption;
    }

    private void setBePartOfStreamCaption(String value) {
        if (this.bePartOfStreamCaption != value) {
            this.bePartOfStreamCaption = value;
            // Observers must listen for "BePartOfStream", which is shorter than the getter name.
            this.raisePropertyChanged("BePartOfStream");
        }
    }

}
