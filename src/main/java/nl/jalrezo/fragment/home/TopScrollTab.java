/*
 * Lets a home tab expose its list and accept a scroll listener.
 */
package nl.jalrezo.fragment.home;

import android.support.v7.widget.RecyclerView;

import nl.jalrezo.listener.HomeScrollListener;

public interface TopScrollTab {

  public RecyclerView getList();

  public void setScrollListener(HomeScrollListener listener);

}
