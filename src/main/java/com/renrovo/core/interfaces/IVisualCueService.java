/*
 * Shows or hides a visual cue; neither call takes arguments or returns a value.
 */
package com.renrovo.core.interfaces;

public interface IVisualCueService {
    void showCue();
    void hideCue();
}
