/*
 * Holds one day pass: its id, name, state and validUntil value.
 */
package nl.jalrezo.data.model.content;

import nl.jalrezo.data.type.DayPassState;

public class DayPass {
    public long id;

    public String name;

    public DayPassState state;

    public long validUntil;

}
