/*
 * Shows a list of articles in a RecyclerView, picking a video or a news row layout for each
 * article and reporting taps as article ids. setArticles replaces the list and refreshes every
 * row. getItemViewType chooses the layout, onCreateViewHolder inflates it, and onBindViewHolder
 * fills whichever views that layout has. Each holder remembers the id of the article last bound to
 * it, and its click handler passes that id to the listener given to setItemClickListener.
 */
package nl.jalrezo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.type.ArticleType;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.Utils;

public class SoccerMatchNewsAdapter extends RecyclerView.Adapter<SoccerMatchNewsAdapter.SoccerMatchNewsViewHolder> {

    /**
     * These are the view types returned by getItemViewType; only VIEWTYPE_VIDEO changes the
     * layout, and anything else gets the news layout.
     */
    private static final int VIEWTYPE_NEWS = 0;
    private static final int VIEWTYPE_VIDEO = 1;

    private List<Article> mArticles;
    private Context mContext;

    ItemClickListener mItemClickListener;

    public SoccerMatchNewsAdapter(Context context){
        mContext = context;
    }

    /**
     * The list reference itself is kept, so later changes to it show only after another notify
     * call.
     */
    public void setArticles(List<Article> articles){
        mArticles = articles;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    @Override
    public SoccerMatchNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = viewType == VIEWTYPE_VIDEO ? R.layout.holder_video_detail : R.layout.holder_news_detail;
        return new SoccerMatchNewsViewHolder(LayoutInflater.from(mContext).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(SoccerMatchNewsViewHolder viewHolder, int position) {
        Article article = mArticles.get(position);

        // The id is stored on each bind, so a recycled holder reports the article it shows now,
        // not the one it was created for.
        viewHolder.refId = article.id;

        // Every view is checked for null because the two layouts need not contain the same ids,
        // and a missing view is skipped.
        if(viewHolder.title != null) {
            viewHolder.title.setText(article.title);
        }

        if(viewHolder.thumbnail != null) {
            // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory but
            // drops transparency.
            Picasso.with(mContext)
                    .load(MediaHelper.getArticleImageUrl(mContext, article.image))
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.placeholder_fox)
                    .into(viewHolder.thumbnail);
        }

        if(viewHolder.date != null) {
            viewHolder.date.setText(Utils.formatDate(article.date));
        }

        if(viewHolder.playButton != null) {
            if(article.articleType == ArticleType.video){
                viewHolder.playButton.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.playButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before setArticles is first called, counts as empty, so no rows are
        // bound and mArticles is never indexed.
        return mArticles == null ? 0 : mArticles.size();
    }

    @Override
    public int getItemViewType(int position) {
        ArticleType articleType = mArticles.get(position).articleType;
        return articleType == ArticleType.video ? VIEWTYPE_VIDEO : VIEWTYPE_NEWS;
    }

    class SoccerMatchNewsViewHolder extends RecyclerView.ViewHolder {

        @Nullable @Bind(R.id.thumbnail)
        ImageView thumbnail;
        @Nullable @Bind(R.id.play_button)
        View playButton;
        @Nullable @Bind(R.id.title)
        TextView title;
        @Nullable @Bind(R.id.date)
        TextView date;

        long refId;

        SoccerMatchNewsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after the holders were
                    // created is still used.
                    if (mItemClickListener != null)
                        mItemClickListener.onClick(refId);
                }
            });
        }
    }

    public interface ItemClickListener {
        void onClick(long id);
    }
}
