/*
 * Holds a tab position and a ScrollTabListener set by the owner, for subclasses to use; onScroll
 * does nothing here, so subclasses that react to scrolling override it.
 */
package nl.jalrezo.fragment;

import android.support.v7.widget.RecyclerView;

import nl.jalrezo.listener.ScrollTabListener;

public abstract class BaseScrollTabFragment extends BaseFragment implements ScrollTabListener {
    protected int mPosition;
    protected ScrollTabListener mScrollTabListener;

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setScrollTabListener(ScrollTabListener mScrollTabListener) {
        this.mScrollTabListener = mScrollTabListener;
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int position) {}
}
