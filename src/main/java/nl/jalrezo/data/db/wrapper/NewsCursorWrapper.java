/*
 * Wraps an article cursor and, when contextual, copies the leading run of featured articles into a
 * top list, hiding all but the last of them from position-based access. The constructor collects
 * them once; getCount and moveToPosition then shift by the stored offset.
 */
package nl.jalrezo.data.db.wrapper;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.article.ArticleCursor;

public class NewsCursorWrapper extends ArticleCursor {

    private List<Article> mTopArticles = new ArrayList<>();

    private int mOffset = 0;

    public NewsCursorWrapper(Cursor cursor, boolean newsSportsOnly, boolean contextual) {
        super(cursor);
        if (moveToFirst()) {
            // newsSportsOnly picks the flag, is_sport_news_featured when true and
            // competition_featured otherwise; reading stops at the first row without it or at the
            // end.
            while (contextual && ((newsSportsOnly && getBooleanOrNull("is_sport_news_featured")) || (!newsSportsOnly && getBooleanOrNull("competition_featured")))) {
                Article article = get();
                mTopArticles.add(article);
                if (!moveToNext()) break;
            }

            // A single featured article is not kept: the list empties and the offset stays 0.
            if (mTopArticles.size() < 2) mTopArticles.clear();

            // With 3 top articles, offset 2 hides rows 0 and 1, so position 0 maps to row 2; an
            // empty list gives -1, clamped to 0.
            mOffset = Math.max(0, mTopArticles.size() - 1);
        }
    }

    @Override
    public int getCount() {
        // For example, 10 rows with offset 2 reports 8.
        return Math.max(0, super.getCount() - mOffset);
    }

    @Override
    public boolean moveToPosition(int position) {
        return super.moveToPosition(mOffset + position);
    }

    public List<Article> getTopArticles() {
        return mTopArticles;
    }
}
