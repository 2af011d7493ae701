/*
 * Names the states of a day pass, and getRes maps each one to a display string resource.
 */
package nl.jalrezo.data.type;

import nl.jalrezo.R;

public enum DayPassState {
    available,
    active,
    used,
    expired;

    public int getRes() {
        // Starts at the expired string, so expired, which has no case of its own, keeps it.
        int res = R.string.account_day_pass_expired;

        switch (this) {
            case available:
                res = R.string.account_day_pass_available;
                break;
            case active:
                res = R.string.account_day_pass_active;
                break;
            case used:
                res = R.string.account_day_pass_used;
                break;
        }

        return res;
    }
}
