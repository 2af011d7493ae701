package com.renrovo.data;

import org.joda.time.DateTime;

/**
 * A mid-roll push item (JSON): when it starts and which ad template it uses.
 */
public class MidRollEntry {
    public String Id = "";
    public DateTime TimeCode = new DateTime(0);
    public String TemplateType = "";

    public static final MidRollEntry Empty = new MidRollEntry() {
        @Override public boolean equals(Object obj) { return obj == this; }
    };
    public static final MidRollEntry Invalid = new MidRollEntry() {
        @Override public boolean equals(Object obj) { return obj == this; }
    };
}
