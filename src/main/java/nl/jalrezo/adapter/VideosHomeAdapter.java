/*
 * Builds the video home list from a cursor of article categories: each cursor row is a category
 * header, and swapCursor inserts extra items after it, one row per latest article and then a
 * footer. Extras are ExtraViewModel objects whose viewType picks the holder layout in
 * onCreateViewHolder and the branch in onBindExtraViewHolder, while cursor rows are bound by
 * onBindViewHolder. Clicks on articles, headers and footers go to the single registered
 * ItemClickListener.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategory;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryCursor;
import nl.jalrezo.util.MediaHelper;

public class VideosHomeAdapter extends CursorExtraRecyclerAdapter<RecyclerView.ViewHolder, ArticleCategoryCursor> {

    public static final int VIEW_ROW    = 0;
    /**
     * VIEW_HEADER is never stored in an extra; it is the type reported for cursor rows.
     */
    public static final int VIEW_HEADER = 1;
    public static final int VIEW_FOOTER = 2;

    protected final LayoutInflater mInflater;

    /**
     * Read both when a holder is bound and again on click, so click handlers are attached only if
     * a listener exists at bind time and do nothing once it has been unregistered.
     */
    protected ItemClickListener mListener;

    public VideosHomeAdapter(Context context) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void registerListener(ItemClickListener listener) {
        mListener = listener;
    }

    public void unregisterListener(ItemClickListener listener) {
        // Only the listener currently registered is cleared, so a caller holding an older listener
        // cannot remove a newer one.
        if (mListener == listener) {
            mListener = null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getExtraItem(position);
        // Positions with no extra item belong to the cursor and are therefore category headers.
        return item != null ? ((ExtraViewModel) item).viewType : VIEW_HEADER;
    }

    @Override
    public long getExtraItemId(Object extra) {
        if (extra instanceof ExtraViewModel && ((ExtraViewModel) extra).object instanceof Article) {
            return ((Article) ((ExtraViewModel) extra).object).id;
        }
        // Footers and any other extras without an Article report id 0.
        return 0;
    }

    @Override
    public void onBindExtraViewHolder(RecyclerView.ViewHolder holder, Object item) {
        if (item instanceof ExtraViewModel) {
            ExtraViewModel extraItem = (ExtraViewModel) item;
            if (extraItem.viewType == VIEW_ROW) {
                final Article article = (Article) extraItem.object;
                VideoRowHolder vh = (VideoRowHolder) holder;
                vh.title.setText(article.title);

                // bind image
                Picasso.with(getContext())
                       .load(MediaHelper.getArticleThumbUrl(getContext(), article.image))
                       .fit().centerCrop()
                       .config(Bitmap.Config.RGB_565)
                       .placeholder(R.drawable.placeholder_video)
                       .into(vh.thumbnail);
                // Without a listener at bind time the row gets no click handler; the inner check
                // covers the listener being removed later.
                if (mListener != null) {
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.openArticle(article.id);
                            }
                        }
                    });
                }
            } else if (extraItem.viewType == VIEW_FOOTER) {
                VideoFooterViewHolder vh = (VideoFooterViewHolder) holder;
                // Footers carry their category so a click opens the whole category.
                final ArticleCategory cat = (ArticleCategory) extraItem.object;
                if (mListener != null) {
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.openCategory(cat);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ArticleCategoryCursor cursor) {
        VideoHeaderViewHolder vh = (VideoHeaderViewHolder) holder;
        final ArticleCategory category = cursor.get();
        vh.title.setText(category.name);
        if (mListener != null) {
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.openCategory(category);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any view type other than the three constants yields null.
        return viewType == VIEW_HEADER ? new VideoHeaderViewHolder(mInflater.inflate(R.layout.holder_videos_header, viewGroup, false)) :
               viewType == VIEW_ROW ? new VideoRowHolder(mInflater.inflate(R.layout.holder_video_home, viewGroup, false)) :
               viewType == VIEW_FOOTER ? new VideoFooterViewHolder(mInflater.inflate(R.layout.holder_videos_footer, viewGroup, false)) :
               null;
    }

    @Override
    public ArticleCategoryCursor swapCursor(ArticleCategoryCursor cursor) {
        ArticleCategoryCursor oldCursor = super.swapCursor(cursor);
        // Extras from the previous cursor are dropped before the new ones are computed.
        clearExtraItems();

        // after each category header, insert its latest articles and a footer
        if (cursor != null) {
            // number of extra items inserted so far, plus one to land after the header
            int categoryIndex = 1;
            // Rewinds before the loop so moveToNext starts at the first row whatever position the
            // cursor was left at.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                // Wraps the shared cursor to read the current row as a category with its latest
                // articles.
                ArticleCategory category = new ArticleCategoryCursor(cursor).get();
                for (Article article : category.latestArticles) {
                    // For two categories with 2 and 1 articles, categoryIndex starts at 1: the
                    // first category's rows go to 1 and 2 and its footer to 3, leaving
                    // categoryIndex at 4; the second category at cursor position 1 gets its row at
                    // 5 and footer at 6, so the headers land at 0 and 4.
                    addExtraItem(cursor.getPosition() + categoryIndex, new ExtraViewModel(VIEW_ROW, article));
                    categoryIndex++;
                }
                addExtraItem(cursor.getPosition() + categoryIndex, new ExtraViewModel(VIEW_FOOTER, category));
                categoryIndex++;
            }
        }
        return oldCursor;
    }

    public interface ItemClickListener {
        void openArticle(long id);

        void openCategory(ArticleCategory category);
    }

    abstract class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoViewHolder(View itemView) {
            super(itemView);
        }
    }

    class VideoHeaderViewHolder extends VideoViewHolder {
        private TextView title;

        VideoHeaderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.video_header_label);
        }
    }

    class VideoRowHolder extends VideoViewHolder {
        TextView  title;
        ImageView thumbnail;
        long      articleId;

        VideoRowHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        }
    }

    class VideoFooterViewHolder extends VideoViewHolder {
        private TextView title;

        VideoFooterViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.video_footer_label);
        }
    }

    /**
     * Pairs a view type with its data: an Article for VIEW_ROW and an ArticleCategory for
     * VIEW_FOOTER in this adapter.
     */
    public class ExtraViewModel {
        public int    viewType;
        public Object object;

        protected ExtraViewModel(int viewType, Object object) {
            this.viewType = viewType;
            this.object = object;
        }
    }
}
