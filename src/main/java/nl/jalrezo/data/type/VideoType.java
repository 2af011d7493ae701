/*
 * Names video categories, each mapped by getStringResForType to a display string resource.
 */
package nl.jalrezo.data.type;

import nl.jalrezo.R;

public enum VideoType {
    summaries,
    goals,
    interviews,
    analyses;

    public int getStringResForType() {
        switch (this) {
            case summaries:
                return R.string.videos_type_summaries;
            case goals:
                return R.string.videos_type_goals;
            case interviews:
                return R.string.videos_type_interviews;
            case analyses:
                return R.string.videos_type_analyses;
            // None of the four current constants reaches this branch, so only a constant without
            // its own case would get the other string.
            default:
                return R.string.videos_type_other;
        }
    }
}
