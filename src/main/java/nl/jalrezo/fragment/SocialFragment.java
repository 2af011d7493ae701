/*
 * Fills a static list of social entries, each a container with an icon and a name, and gives each
 * a click action. Entries with a link open that link in a viewer app; the entry with no link opens
 * a share chooser that offers the app's store page.
 */
package nl.jalrezo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.jalrezo.R;

public class SocialFragment extends BaseFragment {

    public SocialFragment() {
    }

    public static SocialFragment create() {
        return new SocialFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_social);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        populateSocItem(view, R.id.social_facebook, R.string.social_facebook, R.drawable.ic_social_facebook, "http://www.facebook.com/examplechannel");
        populateSocItem(view, R.id.social_twitter, R.string.social_twitter, R.drawable.ic_social_twitter, "http://twitter.com/examplechannel");
        populateSocItem(view, R.id.social_youtube, R.string.social_youtube, R.drawable.ic_social_youtube, "https://www.youtube.com/examplechannel");
        populateSocItem(view, R.id.social_instagram, R.string.social_instagram, R.drawable.ic_social_instagram, "https://instagram.com/examplechannel/");
        // The null link makes this entry the share action rather than a link.
        populateSocItem(view, R.id.social_this_app, R.string.social_share_app, R.mipmap.ic_launcher, null);
    }

    // A null link turns the item into a share action for the app itself
    private void populateSocItem(View view, int containerRes, int nameRes, int iconRes, final String link) {
        // A container missing from the layout is skipped without error, so entries can be left out
        // of a layout.
        View container = view.findViewById(containerRes);
        if (container != null) {
            ((ImageView) container.findViewById(R.id.social_icon)).setImageResource(iconRes);
            ((TextView) container.findViewById(R.id.social_name)).setText(nameRes);

            // An ACTION_VIEW intent lets the system pick an app that can open the link.
            if (link != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        startActivity(browserIntent);
                    }
                });
            } else {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares plain text with a subject and the store page address; the chooser
                        // lets the user pick the target app each time.
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.social_get_app));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=nl.jalrezo");
                        startActivity(
                                Intent.createChooser(
                                        shareIntent,
                                        getString(R.string.article_share_description)
                                )
                        );
                    }
                });
            }
        }
    }
}
