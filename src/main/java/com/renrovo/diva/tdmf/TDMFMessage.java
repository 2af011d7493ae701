/*
 * Serializable root of a parsed message, holding Sections plus build date, version and ID;
 * getSection returns the first section whose ID matches, or Section.empty.
 */
package com.renrovo.diva.tdmf;

import java.io.Serializable;

import org.joda.time.DateTime;

public class TDMFMessage implements Serializable {
    private static final long serialVersionUID = -8250782965591274501L;

    public static final TDMFMessage empty = new TDMFMessage();

    public Section[] Sections = new Section[0];
    /**
     * Set at construction, so the shared empty instance carries the time the class was loaded.
     */
    public DateTime BuildDate = DateTime.now();
    public String Version = Versions.Current;
    public String ID = "";

    public Section getSection(String forID) {
        for (Section section : Sections) {
            if (section.ID.equals(forID)) {
                return section;
            }
        }

        return Section.empty;
    }
}
