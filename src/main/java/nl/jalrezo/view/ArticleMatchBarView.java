/*
 * Shows one match bar for an article: team short names, crests, and either the kickoff time of a
 * match still ahead or the score. Child views are looked up in onFinishInflate, so setData works
 * only after inflation. The two setData overloads apply the same rules, one reading a database
 * cursor and one an Article model. Null data hides the bar.
 */
package nl.jalrezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nl.jalrezo.R;
import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleCursor;
import nl.jalrezo.util.MediaHelper;
import nl.jalrezo.util.Utils;

public class ArticleMatchBarView extends LinearLayout {
    private TextView mScore;
    private TextView mHomeName;
    private TextView mAwayName;
    private ImageView mHomeCrest;
    private ImageView mAwayCrest;

    /**
     * The constructors only chain to LinearLayout; the view fields stay null until
     * onFinishInflate.
     */
    public ArticleMatchBarView(Context context) {
        super(context);

    }

    public ArticleMatchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ArticleMatchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ArticleMatchBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mScore = (TextView) findViewById(R.id.article_match_score);
        mHomeName = (TextView) findViewById(R.id.article_match_home_name);
        mAwayName = (TextView) findViewById(R.id.article_match_away_name);
        mHomeCrest = (ImageView) findViewById(R.id.article_match_home_crest);
        mAwayCrest = (ImageView) findViewById(R.id.article_match_away_crest);
    }

    public void setData(ArticleCursor data, Picasso picasso) {
        if (data == null) {
            // GONE also removes the bar from layout, so it leaves no empty space.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // The match date is compared with the current time in seconds, so it is an
            // epoch-second value. A match 3600 seconds from now shows its date, and one a second
            // in the past shows the score.
            if (data.getMatchDateVal() > System.currentTimeMillis() / 1000) {
                mScore.setText(Utils.humanDateTime(getContext(), data.getMatchDateVal()));
                // Each branch sets text, colour and size, so a bar that moves from upcoming to
                // played does not keep the other state's style.
                mScore.setTextColor(getContext().getResources().getColor(R.color.dark_text_secondary));
                // getDimension returns pixels, hence COMPLEX_UNIT_PX.
                mScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.font_size_normal));
            } else {
                mScore.setTextColor(getContext().getResources().getColor(R.color.dark_text_primary));
                // Scores are joined as home - away; for example, 2 and 1 give 2 - 1.
                mScore.setText(data.getMatchHomeScoreVal() + " - " + data.getMatchAwayScoreVal());
                mScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.font_size_medium));
            }

            mHomeName.setText(data.getMatchHomeShortNameVal());
            mAwayName.setText(data.getMatchAwayShortNameVal());

            // Crest URLs are built by MediaHelper from the logo values, and the placeholder shows
            // while each image loads.
            picasso.load(MediaHelper.getTimelineChannelLogoUrl(getContext(), data.getMatchHomeLogoVal()))
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(mHomeCrest);
            picasso.load(MediaHelper.getTimelineChannelLogoUrl(getContext(), data.getMatchAwayLogoVal()))
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(mAwayCrest);
        }
    }

    /**
     * Same rules as the cursor overload, read from the Article fields.
     */
    public void setData(Article data, Picasso picasso) {
        if (data == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (data.matchDate > System.currentTimeMillis() / 1000) {
                mScore.setText(Utils.humanDateTime(getContext(), data.matchDate));
                mScore.setTextColor(getContext().getResources().getColor(R.color.dark_text_secondary));
                mScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.font_size_normal));
            } else {
                mScore.setTextColor(getContext().getResources().getColor(R.color.dark_text_primary));
                mScore.setText(data.matchHomeScore + " - " + data.matchAwayScore);
                mScore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.font_size_medium));
            }

            mHomeName.setText(data.matchHomeShortName);
            mAwayName.setText(data.matchAwayShortName);

            picasso.load(MediaHelper.getTimelineChannelLogoUrl(getContext(), data.matchHomeLogo))
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(mHomeCrest);
            picasso.load(MediaHelper.getTimelineChannelLogoUrl(getContext(), data.matchAwayLogo))
                    .placeholder(R.drawable.icn_placeholder_crest_dark)
                    .into(mAwayCrest);
        }
    }

}
