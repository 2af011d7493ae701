/*
 * Lists videos in one of two modes chosen by the launch intent: by a VideoType, stored as its enum
 * name, or by an article category, stored as id and title. onCreate reads both and prefers the
 * video type when it is present. It puts a SportsNewsFragment for that source into the container
 * and sets a matching toolbar title.
 */
package nl.jalrezo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategory;
import nl.jalrezo.data.type.VideoType;
import nl.jalrezo.fragment.sports.SportsNewsFragment;
import nl.jalrezo.view.CenterToolbar;

public class VideosListActivity extends SubActivity {
    private static final String ARG_VIDEO_TYPE = "arg_video_type";
    private static final String ARG_CATEGORY_ID = "ARG_CATEGORY_ID";
    private static final String ARG_TITLE = "ARG_TITLE";

    public static void start(@NonNull final Context context, final @NonNull VideoType videoType) {
        final Intent starter = new Intent(context, VideosListActivity.class);
        // The enum is stored by name and restored with valueOf, so the name must match a constant
        // or valueOf throws.
        starter.putExtra(ARG_VIDEO_TYPE, videoType.name());
        context.startActivity(starter);
    }

    public static void start(final Context context, final ArticleCategory category) {
        Intent intent = new Intent(context, VideosListActivity.class);
        intent.putExtra(ARG_CATEGORY_ID, category.id);
        intent.putExtra(ARG_TITLE, category.name);
        context.startActivity(intent);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreateWithLayout(savedInstanceState, R.layout.activity_videos_list);

        //Get video type from intent
        final VideoType videoType;
        if (getIntent() != null && getIntent().hasExtra(ARG_VIDEO_TYPE)) {
            videoType = VideoType.valueOf(getIntent().getStringExtra(ARG_VIDEO_TYPE));
        } else {
            videoType = null;
        }

        //Get category id and title from intent
        String categoryTitle = "";
        long categoryId = -1;

        // Both extras must be present. Otherwise the id stays -1 and the title stays empty, and
        // the category branch is not taken.
        if (getIntent() != null && getIntent().hasExtra(ARG_CATEGORY_ID) && getIntent().hasExtra(ARG_TITLE)){
        categoryId = getIntent().getLongExtra(ARG_CATEGORY_ID, -1);
        categoryTitle = getIntent().getStringExtra(ARG_TITLE);
        }

        // A video type wins over category extras. Any category id of 0 or more is accepted, e.g. 0
        // passes the check against -1. The default -1 leaves the screen without a fragment.
        if (videoType != null) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.video_list_fragment_container,
                        SportsNewsFragment.create(videoType))
                        .commit();
            }

            if (mToolbar != null) {
                // The title comes from a string resource chosen by the video type.
                mToolbar.setTitle(videoType.getStringResForType());
            }
        } else if (categoryId > -1){
            getSupportFragmentManager().beginTransaction().replace(R.id.video_list_fragment_container,
                    SportsNewsFragment.create(categoryId, categoryTitle))
                    .commit();

            if (mToolbar != null) {
                ((CenterToolbar)mToolbar).setTitle(categoryTitle);
            }
        }
    }
}
