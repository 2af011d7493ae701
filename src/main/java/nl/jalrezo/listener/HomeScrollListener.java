/*
 * Receives scroll changes of the home screen, with old and new positions and an extra dy value.
 */
package nl.jalrezo.listener;

import android.view.View;

public interface HomeScrollListener {
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY, int dy);
}
