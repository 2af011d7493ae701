/*
 * Shows one news article in a scrolling detail screen: header image, title, date, summary, HTML
 * body, video badge, match bar, poll, camera-angle picker, and related channels and articles.
 * refreshContent fills the views. The camera list and the related articles are read on the
 * database handler's thread and then posted back through mHandler, where each posted step first
 * checks that the fragment is still attached. onActivityCreated registers the scroll callbacks and
 * measures the image height that drives the toolbar fade. Each related channel row is a
 * ChannelViewHolder that flips the channel's favourite flag, stores it, passes it to
 * ChannelsRequest.toggle and shows a spinner until toggleComplete arrives.
 */
package nl.jalrezo.fragment.home;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.text.Html;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.squareup.picasso.Picasso;

import java.util.HashSet;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.activity.ChannelDetailActivity;
import nl.jalrezo.activity.NewsDetailActivity;
import nl.jalrezo.activity.SoccerMatchDetailActivity;
import nl.jalrezo.data.api.personalisation.ChannelsRequest;
import nl.jalrezo.data.db.database.FoxDbProvider;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.ccastvideo.CcastVideo;
import nl.jalrezo.data.db.model.channel.Channel;
import nl.jalrezo.data.db.model.channel.ChannelContentValues;
import nl.jalrezo.data.db.model.channel.ChannelSelection;
import nl.jalrezo.data.db.model.soccermatch.SoccerMatch;
import nl.jalrezo.data.model.cast.VideoIntent;
import nl.jalrezo.fragment.BaseFragment;
import nl.jalrezo.listener.ChannelToggleCallback;
import nl.jalrezo.util.AccountHelper;
import nl.jalrezo.util.CoachMarksManager;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.TrackerManager;
import nl.jalrezo.util.Utils;
import nl.jalrezo.util.VideoRouter;
import nl.jalrezo.util.ViewManager;
import nl.jalrezo.view.ArticleMatchBarView;
import nl.jalrezo.view.ArticlePollView;
import nl.jalrezo.view.CoachMarkedChannelImage;

/**
 * Serves as click listener for the match bar and the related article rows, as viewport listener
 * for the coach-marked first channel image, and as scroll callback for the parallax header.
 */
public class NewsDetailFragment extends BaseFragment implements View.OnClickListener,
        CoachMarkedChannelImage.InViewportListener,
        ObservableScrollViewCallbacks {
    private static final String TAG = "NewsDetailFragment";
    @Bind(R.id.scroll)              ObservableScrollView  mScrollView;
    @Bind(R.id.bar_overlay)             View                  mBarOverlay;
    @Bind(R.id.news_detail_image)       ImageView             mTopImage;
    @Bind(R.id.ccast_container)         View                  mCcastContainer;
    @Bind(R.id.image)                   View                  mParallaxView;
    @Bind(R.id.news_detail_title)       TextView              mTitle;
    @Bind(R.id.news_detail_date)        TextView              mDate;
    @Bind(R.id.news_detail_summary)     TextView              mSummary;
    @Bind(R.id.news_detail_body)        WebView               mBody;
    @Bind(R.id.news_detail_video_container) View              mVideoContainer;
    @Bind(R.id.news_detail_video_duration)  TextView          mVideoDuration;
    @Bind(R.id.news_detail_video_play)      View              mVideoPlay;
    @Bind(R.id.article_match_bar)       ArticleMatchBarView   mMatchContainer;
    @Bind(R.id.news_detail_related_container) View            mRelatedContainer;
    @Bind(R.id.news_detail_related_channels_container) LinearLayout mRelatedChannels;
    @Bind(R.id.news_detail_related_articles_container) LinearLayout mRelatedArticles;
    @Bind(R.id.article_poll_container)  ArticlePollView       mPollView;

    private Article                 mArticle;
    /**
     * Ids of channels whose favourite toggle has not completed yet; applyState shows the spinner
     * instead of the checkbox for these. It is added to in onCheckedChanged and removed from in a
     * runnable posted through mHandler, so both happen on the main thread.
     */
    private HashSet<Long>           mUpdatingChannels = new HashSet<>();
    /**
     * Created in onCreate, so it posts to the thread that created the fragment; background
     * runnables use it to get back to that thread before touching views.
     */
    private Handler                 mHandler;
    /**
     * Stays 0 until the pre-draw listener sees a positive measured height, and onScrollChanged
     * treats 0 as having no image.
     */
    private int                     mImageHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateWithLayout(inflater, container, R.layout.fragment_news_detail);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Rect visibleFrame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup only happens when the host is NewsDetailActivity, since the ref id and the video
        // flag come from it; with any other host the scroll callbacks are never registered.
        if (getActivity() instanceof NewsDetailActivity) {
            long refId = ((NewsDetailActivity)getActivity()).getRefId();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The ref id is part of each name, so a shared-element transition can pair these
                // views with views carrying the same names; transition names exist only from
                // Lollipop on.
                mTopImage.setTransitionName("article_image_" + refId);
                mVideoPlay.setTransitionName("video_icon_" + refId);
            }

            mScrollView.setScrollViewCallbacks(this);

            // This is only a starting value; refreshContent sets the visibility again from
            // article.video.
            mVideoContainer.setVisibility(((NewsDetailActivity)getActivity()).isVideoArticle() ? View.VISIBLE : View.GONE);

            ViewTreeObserver vto = mTopImage.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Returning false cancels the current frame, so drawing waits until the image
                    // has a real height. Once it does, the listener removes itself and lets the
                    // frame draw. Example: on the first pass the height is 0 and the frame is
                    // skipped; on the next pass the height is 540, so mImageHeight becomes 540.
                    boolean handled = false;
                    int height = mTopImage.getMeasuredHeight();
                    if(height > 0){
                        mTopImage.getViewTreeObserver().removeOnPreDrawListener(this);
                        mImageHeight = mTopImage.getMeasuredHeight();
                        handled = true;
                    }

                    return handled;
                }
            });
        }
    }

    /**
     * Can be called more than once; the related channel list is rebuilt from scratch each time. It
     * returns without changes when article is null or the fragment is detached, since every later
     * step needs the activity.
     */
    public void refreshContent(final Article article) {
        if (article == null) return;

        if (getActivity() == null) return;

        final ContentResolver contentResolver = getActivity().getContentResolver();

        mArticle = article;

        Picasso picasso = Picasso.with(getActivity());

        // Tablets get the large variant of the image URL.
        String imageURL = ViewManager.isTablet(getActivity()) ? MediaHelper.getArticleDetailLargeImageUrl(getActivity(), article.image) :
                MediaHelper.getArticleDetailImageUrl(getActivity(), article.image);

        picasso
                .load(imageURL)
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.placeholder_fox)
                .into(mTopImage);

        populateCcast(contentResolver);

        mTitle.setText(article.title);
        mDate.setText(Utils.formatDate(article.date));

        // The summary is HTML; when it is null or empty the view is hidden rather than left empty.
        if (article.summary != null && article.summary.length() > 0) {
            mSummary.setVisibility(View.VISIBLE);
            mSummary.setText(Html.fromHtml(article.summary));
        } else {
            mSummary.setVisibility(View.GONE);
        }

        mBody.setWebViewClient(new ArticleWebViewClient());
        mBody.getSettings().setJavaScriptEnabled(true);
        // The body is loaded with a null base URL. Link taps inside it go to ArticleWebViewClient,
        // which is set first so it applies to this load.
        mBody.loadDataWithBaseURL(null, article.body, "text/html; charset=utf-8", "utf-8", null);

        if (article.video != null) {
            mVideoContainer.setVisibility(View.VISIBLE);
            // A duration of zero or less clears the label instead of showing a zero time.
            if (article.video.duration > 0) {
                mVideoDuration.setText(Utils.convertSecToMin(article.video.duration));
            } else {
                mVideoDuration.setText("");
            }
        } else {
            mVideoContainer.setVisibility(View.GONE);
        }

        // The match bar and the poll are only updated when present; with no match or no poll,
        // their views are left as they were.
        if (article.match != null) {
            mMatchContainer.setData(article, picasso);
            mMatchContainer.setVisibility(View.VISIBLE);
            mMatchContainer.setOnClickListener(this);
        }

        if (article.poll != null) {
            mPollView.setPoll(article.poll);
        }

        // The list is cleared first so repeated calls don't stack rows. The header added next
        // counts as a child.
        mRelatedChannels.removeAllViews();

        if (mArticle.relatedChannels != null && mArticle.relatedChannels.size() > 0) {
            mRelatedChannels.addView(createHeaderView(R.string.article_related_channels_header, mRelatedChannels));

            List<Channel> relatedChannels = mArticle.relatedChannels;
            // The index is passed so that only position 0 can get the coach-marked row. Null
            // entries are skipped but still use up an index, so when the first entry is null no
            // row gets marked.
            for (int i = 0; i < relatedChannels.size(); i++) {
                Channel relatedChannel = relatedChannels.get(i);
                if (relatedChannel != null) {
                    mRelatedChannels.addView(createChannelView(relatedChannel, i));
                }
            }

            mRelatedContainer.setVisibility(View.VISIBLE);
        } else if (mRelatedArticles.getChildCount() == 0) {
            mRelatedContainer.setVisibility(View.GONE);
        }

        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs on the database handler's thread. The main-thread step posted below then
                // reads relatedArticlesOrder and relatedArticles from mArticle.
                mArticle.getRelatedArticles(contentResolver, 0);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the query ran.
                        if (getActivity() == null) return;
                        mRelatedArticles.removeAllViews();
                        if (mArticle.relatedArticlesOrder == null || mArticle.relatedArticles == null) {
                            if (mRelatedChannels.getChildCount() == 0)
                                mRelatedContainer.setVisibility(View.GONE);
                            return;
                        }

                        mRelatedArticles.addView(createHeaderView(R.string.article_related_articles_header, mRelatedArticles));

                        // Walks the order list and looks each id up in relatedArticles, so rows
                        // follow relatedArticlesOrder and ids with no match are skipped. Example:
                        // order [7, 3] with articles {3, 7} adds 7 and then 3.
                        for (Long id : mArticle.relatedArticlesOrder) {
                            for (Article relatedArticle : mArticle.relatedArticles) {
                                if (relatedArticle.id == id) {
                                    mRelatedArticles.addView(createRelatedArticleView(relatedArticle));
                                }
                            }
                        }

                        // A count above one means at least one article row follows the header; the
                        // header alone hides the section.
                        if (mRelatedArticles.getChildCount() > 1) {
                            mRelatedContainer.setVisibility(View.VISIBLE);
                        } else {
                            mRelatedContainer.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the camera-angle picker when the article has CCAST videos. Only the first video's
     * stadiumPlanId and cameraPosition are checked: a plan outside 1 to 7, or a position above 10,
     * leaves the container untouched. Otherwise each plan changes the visibility of particular
     * camera views, and views a plan does not mention keep the visibility they already have.
     */
    private void populateCcast(final ContentResolver contentResolver) {
        // get CCAST entries
        FoxDbProvider.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mArticle != null) {
                    mArticle.getCcastVideos(contentResolver);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) return;
                            if (mArticle.ccastVideos == null || mArticle.ccastVideos.size() == 0)
                                return;
                            // The other videos' plan ids are not checked.
                            int stadiumPlanId = mArticle.ccastVideos.get(0).stadiumPlanId;
                            if (stadiumPlanId < 1 || stadiumPlanId > 7 || mArticle.ccastVideos.get(0).cameraPosition > 10)
                                return;
                            mCcastContainer.setVisibility(View.VISIBLE);
                            // map cameras for the stadium plan

                            switch (stadiumPlanId) {
                                case 1:
                                    mCcastContainer.findViewById(R.id.ccast_cam_7).setVisibility(View.GONE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_8).setVisibility(View.GONE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_6L).setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    mCcastContainer.findViewById(R.id.ccast_cam_7).setVisibility(View.GONE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_8).setVisibility(View.GONE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_6R).setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    mCcastContainer.findViewById(R.id.ccast_cam_6R).setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    mCcastContainer.findViewById(R.id.ccast_cam_6L).setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    mCcastContainer.findViewById(R.id.ccast_cam_4).setVisibility(View.VISIBLE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_6T).setVisibility(View.VISIBLE);
                                    break;
                                // Plan 6 shows 6L and then falls into case 7, where the id check
                                // limits 6R to plan 7. Plan 6 therefore ends with 6L, 3, 4, 5, 9
                                // and 10 visible, and plan 7 with 6R, 3, 4, 5, 9 and 10.
                                case 6:
                                    mCcastContainer.findViewById(R.id.ccast_cam_6L).setVisibility(View.VISIBLE);
                                    // falls through: plans 6 and 7 share the remaining cameras
                                case 7:
                                    if (stadiumPlanId == 7) {
                                        mCcastContainer.findViewById(R.id.ccast_cam_6R).setVisibility(View.VISIBLE);
                                    }
                                    mCcastContainer.findViewById(R.id.ccast_cam_3).setVisibility(View.VISIBLE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_4).setVisibility(View.VISIBLE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_5).setVisibility(View.VISIBLE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_9).setVisibility(View.VISIBLE);
                                    mCcastContainer.findViewById(R.id.ccast_cam_10).setVisibility(View.VISIBLE);
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The header layout's root must be a TextView because it is cast directly. Inflating with
     * attachToRoot false gives it the parent's layout params without adding it; the caller adds
     * it.
     */
    private View createHeaderView(@StringRes int title, ViewGroup parent) {
        View headerView= LayoutInflater.from(getActivity())
                .inflate(R.layout.view_news_detail_related_header, parent, false);

        ((TextView) headerView).setText(title);

        return headerView;
    }

    /**
     * Reuses the channel row layout for an article row, inflated against mRelatedChannels for its
     * layout params; the margins from the layout are then reset to zero.
     */
    private View createRelatedArticleView(Article relatedArticle) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.holder_news_detail_related_channel, mRelatedChannels, false);

        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 0);

        Picasso.with(getActivity()).load(MediaHelper.getArticleImageUrl(getActivity(), relatedArticle.image))
                .config(Bitmap.Config.RGB_565)
                .into((ImageView) ButterKnife.findById(view, R.id.thumbnail));

        ButterKnife.findById(view, R.id.play_button).setVisibility(
                relatedArticle.video == null ? View.GONE : View.VISIBLE);

        TextView titleView = ButterKnife.findById(view, R.id.title);

        titleView.setText(relatedArticle.title);
        // getDimensionPixelOffset returns pixels, so the unit is set to PX to keep the size from
        // being scaled a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelOffset(R.dimen.font_size_normal));

        // onClick uses the Article tag to tell an article row apart from the match bar and from
        // channel rows.
        view.setTag(relatedArticle);
        view.setOnClickListener(this);

        return view;
    }

    private View createChannelView(Channel relatedChannel, int i) {
        View view;

        if (getActivity() == null) {
            // not attached anymore, no view can be created
            return null;
        }

        // Only the first related channel can get the coach-marked layout, and only when
        // CoachMarksManager says the cue should be shown; its image then reports viewport entry to
        // this fragment.
        if (i == 0 && CoachMarksManager.shouldDisplayChannelNewsCue(getActivity())) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_channel_row_marked, mRelatedChannels, false);
            ((CoachMarkedChannelImage) view.findViewById(R.id.channel_row_image)).setInViewportListener(this);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.view_channel_row, mRelatedChannels, false);
        }

        // The holder is not kept in a variable: its constructor sets it as the row's tag, which
        // keeps it reachable and lets setFavoriteChannels find it.
        new ChannelViewHolder(view, relatedChannel);

        return view;
    }

    @OnClick(R.id.news_detail_image)
    public void onPlayClicked() {
        // Tapping the header image only plays something when the article has a video.
        if (mArticle != null && mArticle.video != null) {
            VideoRouter.startVideoIntent(getActivity(), new VideoIntent(mArticle));
        }
    }

    @OnClick({R.id.ccast_cam_1, R.id.ccast_cam_2, R.id.ccast_cam_4,
            R.id.ccast_cam_5, R.id.ccast_cam_6T, R.id.ccast_cam_6L,
            R.id.ccast_cam_6R, R.id.ccast_cam_7, R.id.ccast_cam_8, R.id.ccast_cam_9, R.id.ccast_cam_3, R.id.ccast_cam_10})
    public void onCamClick(View view) {
        // Both the article video, whose rights are passed on, and at least one CCAST video are
        // needed.
        if (mArticle == null || mArticle.video == null || mArticle.ccastVideos == null || mArticle.ccastVideos.size() == 0) return;
        String viewID = getResources().getResourceEntryName(view.getId());
        if (viewID == null) return;
        // the camera position is the number in the view's resource name
        viewID = viewID.replaceAll("[\\D]","");
        if (viewID.length() == 0) return;
        // Example: ccast_cam_6T leaves "6", so camera 6; ccast_cam_10 leaves "10".
        int camPos = Integer.parseInt(viewID);
        // Positions outside 1 to 10 are ignored, the same range populateCcast accepts.
        if (camPos <= 0 || camPos > 10) return;
        // The first video with a matching camera position is played; if none matches, nothing
        // happens.
        for (CcastVideo video : mArticle.ccastVideos) {
            if (video.cameraPosition == camPos) {
                VideoRouter.startVideoIntent(getActivity(), new VideoIntent(mArticle.title, video, mArticle.video.rights));
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) { // match item
            if (v.getId() == R.id.article_match_bar && mArticle != null && mArticle.match != null) {
                SoccerMatch soccerMatch = mArticle.match;
                SoccerMatchDetailActivity.start(getActivity(), soccerMatch.id);
                // The tracking label is the lowercased home and away names joined by " - ", for
                // example "team a - team b".
                String title = soccerMatch.teamHomeName + " - " + soccerMatch.teamAwayName;
                String label = title.toLowerCase();
                TrackerManager.sendEvent(getActivity(), "news", "open related match", label);
            }
        } else if(v.getTag() instanceof Article) {
            Article article = ((Article) v.getTag());
            NewsDetailActivity.start(getActivity(), article.id);
            String label = TrackerManager.convertToTag(article.title);
            TrackerManager.sendEvent(getActivity(), "news", "open related news", label);
        } else if (v.getTag() instanceof Channel) {
            Channel channel = (Channel) v.getTag();
            // A null channel name is tracked as an empty label.
            String label = channel.name == null ? "" : channel.name.toLowerCase();
            TrackerManager.sendEvent(getActivity(), "news", "open related channel", label);
        }
    }

    @Override
    public boolean onViewportEnter(CoachMarkedChannelImage view) {
        // Returns true for every view that reports entering the viewport.
        return true;
    }

    /**
     * Updates the existing channel rows from a favourites map keyed by channel id cast to int; a
     * row whose channel is absent from the map keeps its current state. Only children tagged with
     * a ChannelViewHolder are touched, so the header is skipped.
     */
    public void setFavoriteChannels(SparseArray<Channel> favoriteChannels) {
        for (int i = 0; i < mRelatedChannels.getChildCount(); i++) {
            if (mRelatedChannels.getChildAt(i).getTag() instanceof ChannelViewHolder) {
                ChannelViewHolder vh = (ChannelViewHolder) mRelatedChannels.getChildAt(i).getTag();
                if (vh != null && vh.channel != null && favoriteChannels.get((int)vh.channel.id) != null) {
                    vh.applyState(favoriteChannels.get((int)vh.channel.id).isFavourite);
                }
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (mImageHeight > 0 )
        {
            final int baseColor = getResources().getColor(R.color.dark_primary);
            // Overlay opacity grows with the scroll position until that reaches the image height.
            // Example: with a height of 400, a scrollY of 200 gives alpha 0.5, and a scrollY of
            // 600 is capped at 1.
            float alpha = Math.min(1, (float) scrollY / mImageHeight);

            mBarOverlay.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        }
        else
        {
            // hide all the time if have no picture
            mBarOverlay.setBackgroundColor(Color.TRANSPARENT);
        }
        // The background moves at half the scroll distance, by integer division so 201 gives 100,
        // and the image at 0.3 of it, so both appear to scroll more slowly than the content.
        mParallaxView.setTranslationY(scrollY / 2);
        mTopImage.setTranslationY(scrollY * 0.3f);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Every link the body tries to open is handed to another app with ACTION_VIEW, and returning
     * true keeps the WebView from loading it itself.
     */
    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // no installed app handles this link
            }
            return true;
        }
    }

    /**
     * One related channel row. It links the row to its Channel, opens the channel on a row tap,
     * and runs the favourite toggle: onCheckedChanged marks the id as updating and flips
     * isFavourite, a database-thread task stores the flag and calls ChannelsRequest.toggle, and
     * toggleComplete clears the mark on the main thread.
     */
    public class ChannelViewHolder implements View.OnClickListener, ChannelToggleCallback,
            CompoundButton.OnCheckedChangeListener {

        @Bind(R.id.channel_row_name) TextView name;
        @Bind(R.id.channel_row_image) ImageView logo;
        @Bind(R.id.channel_row_state) CheckBox state;
        @Bind(R.id.channel_toggle_progress) View progressIndicator;

        final View root;
        final Channel channel;

        public ChannelViewHolder(View root, Channel channel) {
            this.root = root;
            this.channel = channel;

            // Binding must come before any use of name, logo, state or progressIndicator below.
            ButterKnife.bind(this, root);

            root.setOnClickListener(this);
            // The tag is how setFavoriteChannels gets back from the row view to this holder.
            root.setTag(this);

            name.setText(channel.name);

            // Without an icon URL, the logo view is left as the layout supplies it.
            if (channel.iconUrl != null) {
                Picasso.with(getActivity())
                        .load(MediaHelper.getTimelineChannelLogoUrl(getActivity(), channel.iconUrl))
                        .placeholder(R.drawable.icn_placeholder_competition)
                        .into(logo);
            }

            applyState(channel.isFavourite);
            // The listener is attached only after the first applyState, so setting the starting
            // checked state does not count as a toggle.
            state.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            ChannelDetailActivity.start(v.getContext(), channel.id);
        }

        void applyState(boolean toggleState) {
            // Skips all view updates while the fragment is detached or not visible to the user.
            if (isDetached() || !getUserVisibleHint()) return;

            name.setTextColor(getResources().getColor(toggleState ?
                    R.color.dark_text_primary : R.color.light_text_primary));

            root.setBackgroundResource(toggleState ? R.drawable.bg_btn_blue : R.drawable.bg_item_top);

            // While a toggle is pending the checkbox is hidden and the spinner shown; otherwise
            // the checkbox shows toggleState.
            if (mUpdatingChannels.contains(channel.id)) {
                state.setVisibility(View.GONE);
                progressIndicator.setVisibility(View.VISIBLE);
            } else {
                state.setChecked(toggleState);
                state.setVisibility(View.VISIBLE);
                progressIndicator.setVisibility(View.GONE);
            }
        }

        @Override
        public void toggleComplete(final long channelId, final boolean toggleStateOn, boolean isError) {
            // The id is removed on the main thread just before applyState, so applyState treats
            // the toggle as finished and shows the checkbox again.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUpdatingChannels.remove(channelId);
                    applyState(toggleStateOn);
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String label = channel.name == null ? "" : channel.name.toLowerCase();
            TrackerManager.sendEvent(getActivity(), "news", "open related channel", label);

            // The id is marked before applyState, so this call shows the spinner.
            mUpdatingChannels.add(channel.id);
            channel.isFavourite = !channel.isFavourite;

            applyState(channel.isFavourite);
            FoxDbProvider.getDbHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The local database write is skipped when the fragment is detached, but the
                    // toggle request and the tracking below still run.
                    if (getActivity() != null) {
                        new ChannelContentValues()
                                .putIsFavourite(channel.isFavourite)
                                .update(getActivity().getContentResolver(), new ChannelSelection().id(channel.id));
                    }

                    String password = AccountHelper.getPassword();
                    // Without a stored password no request is made, and the toggle completes at
                    // once with the new local value.
                    if (password != null) {
                        // This holder is the callback, so its toggleComplete ends the spinner when
                        // the request finishes.
                        ChannelsRequest.toggle(getActivity(), channel.id, password, channel.isFavourite,
                                ChannelViewHolder.this);
                    } else {
                        toggleComplete(channel.id, channel.isFavourite, false);
                    }
                    String action = (channel.isFavourite) ? "add channel" : "remove channel";
                    String except = channel.name == null ? "" : channel.name.toLowerCase();
                    TrackerManager.sendEvent(getActivity(), "personalisation", action, except);
                }
            });
        }
    }
}
