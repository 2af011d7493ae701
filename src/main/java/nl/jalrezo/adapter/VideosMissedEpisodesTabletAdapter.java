/*
 * Reuses the video home layout logic for a tablet grid of missed episodes: category headers from
 * the cursor, then each category's latest articles as grid cells and a footer. It swaps in its own
 * header, cell and footer holders, binds only article cells and headers, and gives footers no data
 * and no click handling. HeaderSpanLookup, obtained through getHeaderSpanLookup, tells a
 * GridLayoutManager to give headers and footers three spans and article cells one.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategory;
import nl.jalrezo.data.db.model.articlecategory.ArticleCategoryCursor;
import nl.jalrezo.util.MediaHelper;

public class VideosMissedEpisodesTabletAdapter extends VideosHomeAdapter {


    /**
     * Created once and handed out by getHeaderSpanLookup; it reads the same extra items as the
     * adapter, so it follows every swapCursor.
     */
    private final HeaderSpanLookup mHeaderSpanLookup;

    public VideosMissedEpisodesTabletAdapter(Context context) {
        super(context);
        mHeaderSpanLookup = new HeaderSpanLookup();
    }

    public HeaderSpanLookup getHeaderSpanLookup() {
        return mHeaderSpanLookup;
    }

    @Override
    public void onBindExtraViewHolder(RecyclerView.ViewHolder holder, Object item) {
        if (item instanceof ExtraViewModel) {
            ExtraViewModel extraItem = (ExtraViewModel) item;
            // Only article cells are bound here; footers have nothing to fill and headers go
            // through onBindViewHolder.
            if (extraItem.viewType == VIEW_ROW) {
                final Article article = (Article) extraItem.object;

                VideoGridViewHolder vh = (VideoGridViewHolder) holder;
                Picasso.with(getContext())
                       .load(MediaHelper.getArticleImageUrl(getContext(), article.image))
                       .fit().centerCrop()
                       .config(Bitmap.Config.RGB_565)
                       .placeholder(R.drawable.placeholder_fox)
                       .into(vh.thumbnail);
                // The play icon is set and made visible on every bind.
                vh.videoIcon.setImageResource(R.drawable.icn_video_play_big);
                vh.videoIcon.setVisibility(View.VISIBLE);
                vh.title.setText(article.title);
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
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, ArticleCategoryCursor cursor) {
        MissedEpisodesHeader vh = (MissedEpisodesHeader) holder;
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
        // Rows use the holder_news layout, whose views VideoGridViewHolder binds as required.
        return viewType == VIEW_HEADER ? new MissedEpisodesHeader(mInflater.inflate(R.layout.holder_missed_episodes_header, viewGroup, false)) :
               viewType == VIEW_ROW ? new VideoGridViewHolder(mInflater.inflate(R.layout.holder_news, viewGroup, false)) :
               viewType == VIEW_FOOTER ? new MissedEpisodesFooter(mInflater.inflate(R.layout.holder_missed_episodes_footer, viewGroup, false)) :
               null;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getExtraItem(position);
        // Positions with no extra item are cursor rows, drawn as MissedEpisodesHeader.
        return item != null ? ((ExtraViewModel) item).viewType : VIEW_HEADER;
    }


    @Override
    public long getExtraItemId(Object extra) {
        if (extra instanceof ExtraViewModel && ((ExtraViewModel) extra).object instanceof Article) {
            return ((Article)((ExtraViewModel)extra).object).id;
        }
        return 0;
    }

    @Override
    public ArticleCategoryCursor swapCursor(ArticleCategoryCursor cursor) {
        // super.swapCursor already fills extras the parent's way, with category footers;
        // clearExtraItems discards them and the loop below rebuilds them.
        ArticleCategoryCursor oldCursor = super.swapCursor(cursor);
        clearExtraItems();

        // after each category header, insert its latest articles and a footer
        if (cursor != null) {
            // number of extra items inserted so far, plus one to land after the header
            int categoryIndex = 1;
            // The parent's loop leaves the cursor past its last row, so it must be rewound before
            // iterating again.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                ArticleCategory category = new ArticleCategoryCursor(cursor).get();
                for (Article article : category.latestArticles) {
                    addExtraItem(cursor.getPosition() + categoryIndex, new ExtraViewModel(VIEW_ROW, article));
                    categoryIndex++;
                }
                // Footers here carry no category, so getExtraItemId reports 0 for them and no
                // click target exists.
                addExtraItem(cursor.getPosition() + categoryIndex, new ExtraViewModel(VIEW_FOOTER, null));
                categoryIndex++;
            }
        }
        return oldCursor;
    }


    public class VideoGridViewHolder extends RecyclerView.ViewHolder {

        @Bind (R.id.title)
        TextView  title;
        @Bind (R.id.date)
        TextView  date;

        @Bind (R.id.thumbnail)
        ImageView thumbnail;
        @Bind (R.id.play_button)
        ImageView videoIcon;

        public VideoGridViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }

    class MissedEpisodesHeader extends VideoViewHolder {

        @Bind(R.id.video_header_label)
        public TextView title;

        MissedEpisodesHeader(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has no bound fields; its layout is shown as it is inflated.
     */
    class MissedEpisodesFooter extends VideoViewHolder {

        MissedEpisodesFooter(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Takes effect only once installed on the GridLayoutManager; a size of 3 fills a whole line
     * only when the grid has three spans.
     */
    public class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {

        HeaderSpanLookup() {}

        @Override
        public int getSpanSize(int position) {
            // Headers (no extra item) and footers take 3 spans and article cells 1; a category
            // with 4 articles fills one line with 3 cells, puts the 4th on the next line, and its
            // footer then starts a fresh line because 1 + 3 exceeds 3.
            return getExtraItem(position) == null || ((ExtraViewModel)getExtraItem(position)).viewType != VIEW_ROW ? 3 : 1;
        }
    }
}
