/*
 * Told which match-detail scroll view became current after a tab switch.
 */
package nl.jalrezo.listener;

import nl.jalrezo.view.MatchDetailScrollView;

public interface MatchTabSwitchListener {
    void onTabSwitched(MatchDetailScrollView scrollView);
}
