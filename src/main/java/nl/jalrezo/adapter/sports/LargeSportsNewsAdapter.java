/*
 * Extends the sports news adapter for tablets by folding the featured top articles into one header
 * row. swapCursor reads the top-article list from each incoming cursor into mTopArticles, which
 * onCreateViewHolder, TabletHeaderViewHolder and onBindViewHolder all read afterwards. When a
 * featured view type is requested and more than two top articles exist, a header holder is built
 * with three, four or five child views. Every other case falls back to the base class. A click on
 * a child view is mapped back, by its index, to the article at that index in mTopArticles.
 */
package nl.jalrezo.adapter.sports;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.data.db.wrapper.NewsCursorWrapper;
import nl.jalrezo.util.MediaHelper;

/**
 * Special adapter for tablets showing featured top articles differently and with a larger thumbnail
 */
public class LargeSportsNewsAdapter extends SportsNewsAdapter {

    /**
     * Never null: it starts empty, and swapCursor replaces a null list from the cursor with an
     * empty one, so the size checks below can call size() directly. Swapping in a null cursor
     * keeps the previous contents.
     */
    private List<Article> mTopArticles = new ArrayList<>();

    public LargeSportsNewsAdapter(Context context) {
        super(context);
    }

    public LargeSportsNewsAdapter(Context context, int mode) {
        super(context, mode);
    }

    @Override
    public ArticleCursor swapCursor(ArticleCursor newCursor, boolean closeOld) {
        // Every non-null cursor must be a NewsCursorWrapper, otherwise this cast throws
        // ClassCastException.
        if (newCursor != null) {
            mTopArticles = ((NewsCursorWrapper) newCursor).getTopArticles();

            // we don't close the old cursor, the base class will.
            if (mTopArticles == null) {
                mTopArticles = new ArrayList<>();
            }
        }

        // this will close the old cursor and remove the ad
        return super.swapCursor(newCursor, closeOld);
    }

    @Override
    public SportNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SportNewsViewHolder vh;

        // The header needs at least three top articles. With two or fewer, featured rows use the
        // base class layouts.
        if ((viewType == VIEWTYPE_FEATURED_TOP || viewType == VIEWTYPE_FEATURED) && mTopArticles.size() > 2) {

            int layoutId = R.layout.holder_sport_news_3;
            // Four or more top articles pick the five-slot layout: 3 gives holder_sport_news_3,
            // while 4 or 7 give holder_sport_news_5. The holder is tagged VIEWTYPE_FEATURED_TOP
            // whichever featured type was requested.
            final boolean is5Layout = mTopArticles.size() >= 4;

            if (is5Layout) {
                layoutId = R.layout.holder_sport_news_5;
            }

            vh = new TabletHeaderViewHolder(mLayoutInflater.inflate(layoutId, parent, false), VIEWTYPE_FEATURED_TOP, mTopArticles.size());
        } else {
            vh = super.onCreateViewHolder(parent, viewType);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(SportNewsViewHolder viewHolder, ArticleCursor data) {
        if (!(viewHolder instanceof TabletHeaderViewHolder)) {
            super.onBindViewHolder(viewHolder, data);
        } else {
            final TabletHeaderViewHolder holder = (TabletHeaderViewHolder) viewHolder;
            final List<View> mArticleViews = holder.mArticleViews;
            final Context ctx = getContext();

            // Binds by index, so child view i shows mTopArticles[i]. The loop stops at the shorter
            // list, so articles beyond the number of child views (at most five) are not shown.
            for (int i = 0; i < mArticleViews.size() && i < mTopArticles.size(); ++i) {

                final View articleView = mArticleViews.get(i);
                final Article article = mTopArticles.get(i);
                final ImageView thumb = (ImageView) articleView.findViewById(R.id.thumbnail);
                final View videoIndicator = articleView.findViewById(R.id.play_button);
                TextView title = (TextView) articleView.findViewById(R.id.title);
                String imagePath;

                title.setText(article.title);

                // The first slot gets the large tablet image, square when there is more than one
                // article. The other slots use a 600x200 image when there are fewer than five
                // articles, and the plain article thumbnail when there are five or more.
                if (i == 0) {
                    if (mTopArticles.size() > 1) {
                        imagePath = MediaHelper.getTabletSportNewsLargeSquare(ctx, article.image);
                    } else {
                        imagePath = MediaHelper.getTabletSportNewsLarge(ctx, article.image);
                    }
                } else {
                    if (mTopArticles.size() < 5) {
                        imagePath = MediaHelper.getTabletSportNewsImage(ctx, article.image, 600, 200);
                    } else {
                        imagePath = MediaHelper.getArticleThumbUrl(ctx, article.image);
                    }
                }

                Picasso.with(ctx).load(imagePath).placeholder(R.drawable.placeholder_fox).into(thumb);

                // Visibility is set in both branches because holders are recycled and may still
                // show the indicator from a previous article.
                if (article.video != null) {
                    videoIndicator.setVisibility(View.VISIBLE);
                } else {
                    videoIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Header holder whose child views, kept in mArticleViews in insertion order, line up with
     * indexes in mTopArticles.
     */
    class TabletHeaderViewHolder extends SportNewsViewHolder {

        private List<View> mArticleViews = new ArrayList<>();

        TabletHeaderViewHolder(View itemView, int viewType, int size) {
            super(itemView, viewType);

            itemView.setOnClickListener(null); // remove required listener set by super()

            final View childView = itemView.findViewById(R.id.sport_news_top);

            childView.setOnClickListener(this);
            mArticleViews.add(childView);

            // Child count, worked through. Size 4 gives the top view, two in the second row and
            // one in the third, so 4. Size 5 or more adds a second third-row view, so 5. Size 3
            // takes the else branch and adds mTopArticles.size() - 1 = 2 vertical views, so 3.
            if (size > 3) {
                // add dynamic part below the above for 4 or > 4 items
                ViewGroup secondRows = (ViewGroup) itemView.findViewById(R.id.holder_sport_news_second);

                createChildView(secondRows, false);
                createChildView(secondRows, false);

                secondRows = (ViewGroup) itemView.findViewById(R.id.holder_sport_news_third);
                createChildView(secondRows, false);

                if (size > 4) {
                    createChildView(secondRows, false);
                }
            } else {
                final ViewGroup secondRows = (ViewGroup) itemView.findViewById(R.id.holder_sport_news_second);

                for (int i = 0; i < mTopArticles.size() - 1; ++i) {
                    createChildView(secondRows, true);
                }
            }
        }

        /**
         * Inflates one horizontal secondary view or one vertical view and makes this holder its
         * click listener. It then appends the view to both mArticleViews and the given row, so the
         * list index matches the insertion order.
         */
        private void createChildView(ViewGroup secondRows, boolean isVertical) {
            final View childView = mLayoutInflater.inflate(isVertical ? R.layout.holder_sports_news_vertical : R.layout.holder_sports_news_secondary, secondRows, false);

            if (!isVertical) {
                // set correct width and weight programmatically, otherwise layout will not be right when holder is created
                // on runtime
                ViewGroup.LayoutParams params = childView.getLayoutParams();

                if (params == null) {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

                ((LinearLayout.LayoutParams) params).weight = 1.0f;
                // Zero width with weight 1 makes the horizontal children share the row equally.
                // The cast requires the row to be a LinearLayout, since inflating with a parent
                // gives that parent's kind of layout params.
                params.width = 0;

                childView.setLayoutParams(params);
            }

            childView.setOnClickListener(this);
            mArticleViews.add(childView);
            secondRows.addView(childView);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Linear search for the clicked child, whose index selects the article. Unlike the
                // base holder, it reports showDetails as false. Clicks are ignored when no
                // listener is registered or the index is past the end of the article list.
                for (int i = 0; i < mArticleViews.size(); ++i) {
                    final View view = mArticleViews.get(i);

                    if (v == view) {
                        // click on one of the top items
                        if (i < mTopArticles.size()) {
                            mListener.onItemClick(mTopArticles.get(i).id, false);
                        }

                        return;
                    }
                }
            }
        }
    }
}
