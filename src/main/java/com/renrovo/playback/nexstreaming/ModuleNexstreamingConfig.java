/*
 * Keeps player properties keyed by property id, where a repeated id overwrites the earlier entry;
 * absent ids resolve to the empty property rather than null.
 */
package com.renrovo.playback.nexstreaming;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModuleNexstreamingConfig {

    private Map<Integer,NexPlayerProperty> nexPlayerProperties = new HashMap<>();


    public ModuleNexstreamingConfig() {

    }

    public ModuleNexstreamingConfig(NexPlayerProperty... nexPlayerProperties) {
        this();
        // Later arguments win: passing two properties with the same id keeps only the second.
        for(NexPlayerProperty prop : nexPlayerProperties) {
            this.nexPlayerProperties.put(prop.property,prop);
        }
    }

    public void setNexPlayerProperty(NexPlayerProperty property) {
        nexPlayerProperties.put(property.property,property);
    }

    public NexPlayerProperty getNexPlayerProperty(int property) {
        NexPlayerProperty result = nexPlayerProperties.get(property);
        if(result == null) {
            result = NexPlayerProperty.Empty;
        }
        return result;
    }

    public Map<Integer,NexPlayerProperty> getNexPlayerProperties() {
        // A read-only view, so later setNexPlayerProperty calls still show through to holders of
        // it.
        return Collections.unmodifiableMap(nexPlayerProperties);
    }
}
