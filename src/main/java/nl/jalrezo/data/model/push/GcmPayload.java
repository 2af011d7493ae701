/*
 * Wraps, under a field named json, a model holding two lists of Long ids named match and team.
 */
package nl.jalrezo.data.model.push;

import java.util.ArrayList;
import java.util.List;

public class GcmPayload {
    private GcmSettingsModel json;

    public GcmSettingsModel getJson() {
        return json;
    }

    public void setJson(GcmSettingsModel json) {
        this.json = json;
    }

    public static class GcmSettingsModel {
        private List<Long> match;
        private List<Long> team;

        /**
         * A model built here returns empty lists rather than null. The getters return these lists
         * themselves, so edits made to them change the model.
         */
        public GcmSettingsModel() {
            match = new ArrayList<>();
            team = new ArrayList<>();
        }

        public List<Long> getMatch() {
            return match;
        }

        public List<Long> getTeam() {
            return team;
        }
    }
}
