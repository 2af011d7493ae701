/*
 * Turns a cursor of search results into a variable set of tabs, one for each kind of result found:
 * videos, news, matches and channels, always in that order. swapCursor scans the rows, sets a
 * presence flag for each kind, then gives each present kind the next free index. getItem and
 * getPageTitle compare the requested index with those stored indices, and getCount adds up the
 * flags. Until swapCursor runs, every flag is false and getCount returns zero.
 */
package nl.jalrezo.adapter.pager;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import nl.jalrezo.data.db.model.article.Article;
import nl.jalrezo.data.db.model.searchresult.SearchResult;
import nl.jalrezo.data.db.model.searchresult.SearchResultCursor;
import nl.jalrezo.data.type.ArticleType;
import nl.jalrezo.data.type.SearchResultType;
import nl.jalrezo.fragment.home.NewsFragment;

public class SearchResultsPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;

    private boolean mContainsVideos  = false;
    private boolean mContainsNews    = false;
    private boolean mContainsMatches = false;
    private boolean mContainsChannels = false;

    /**
     * An index of -1 marks a kind with no tab. The pager never asks for a negative index, so -1
     * never matches.
     */
    private int mVideosPosition  = -1;
    private int mNewsPosition    = -1;
    private int mMatchesPosition = -1;
    private int mChannelsPosition = -1;

    ArrayList<Boolean> enabledFragments = new ArrayList<Boolean>();

    public SearchResultsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    /**
     * Reads from the cursor's current position to the end and never moves it back to the start
     * first. Every call resets all flags and positions, so a null cursor leaves zero tabs.
     */
    public void swapCursor(Cursor cursor) {
            // Reset video,news,matches,channels' position
           mContainsVideos  = false;
           mContainsNews    = false;
           mContainsMatches = false;
           mContainsChannels = false;

           mVideosPosition  = -1;
           mNewsPosition    = -1;
           mMatchesPosition = -1;
           mChannelsPosition = -1;

           enabledFragments = new ArrayList<Boolean>();

        if (cursor != null) {
            // Process cursor' results and find whether there are video, news, matches, channels
            while (cursor.moveToNext()) {
                SearchResult result = new SearchResultCursor(cursor).get();

                // Article results need a database lookup by external id to split them by article
                // type. Articles of any type other than video count as news.
                if (result.type.equals(SearchResultType.article)) {

                    Article article = Article.getById(mContext.getContentResolver(), result.externalId);
                    if (article.articleType == ArticleType.news) {
                        mContainsNews = true;
                    }
                    else if (article.articleType == ArticleType.video) {
                        mContainsVideos = true;
                        }
                    else {
                        mContainsNews = true;
                        }
                }
                else if (result.type.equals(SearchResultType.channel)) {
                    mContainsChannels = true;
                }
                else {
                    // Any result type that is neither article nor channel counts as a match.
                    mContainsMatches = true;
                }
            }

            // Set for each fragment positions and toggle state
            int i=0;
            enabledFragments.add(mContainsVideos);
            // Worked example: rows holding one news article and one channel give videos false,
            // news index 0, matches false and channels index 1, so getCount returns 2.
            if (mContainsVideos == true) { mVideosPosition=i;  ++i; }

            enabledFragments.add(mContainsNews);
            if (mContainsNews == true)   { mNewsPosition=i;    ++i; }

            enabledFragments.add(mContainsMatches);
            if (mContainsMatches == true){ mMatchesPosition=i; ++i; }

            enabledFragments.add(mContainsChannels);
            if (mContainsChannels == true){ mChannelsPosition=i; ++i; }
        }

        // This also runs for a null cursor, so after the reset the pager drops the previous tabs.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result;

        // Comparisons run in tab order. Present kinds have distinct indices, so at most one branch
        // matches, and an index matching none still gets a plain Fragment.
        if      (position == mVideosPosition)   { result = new Fragment(); }
        else if (position == mNewsPosition)     { result = NewsFragment.create(); }
        else if (position == mMatchesPosition)  { result = new Fragment(); }
        else if (position == mChannelsPosition) { result = new Fragment(); }
        else                                    { result = new Fragment(); }

        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";

        // Titles are fixed literals rather than string resources. An index matching no tab keeps
        // the empty initial title.
        if      (position == mVideosPosition)   { result = "VIDEO'S"; }
        else if (position == mNewsPosition)     { result = "NIEUWS"; }
        else if (position == mMatchesPosition)  { result = "WEDSTRIJDEN"; }
        else if (position == mChannelsPosition) { result = "KANALEN"; }

        return result;
    }

    @Override
    public int getCount() {
        int result = 0;

        // The sum equals the highest assigned index plus one, because swapCursor numbers exactly
        // the flagged kinds consecutively from zero.
        if (mContainsMatches)  { ++result; }
        if (mContainsChannels) { ++result; }
        if (mContainsVideos)   { ++result; }
        if (mContainsNews)     { ++result; }

        return result;
    }
}
