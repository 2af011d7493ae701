package nl.jalrezo.data.model.cast;

/**
 * A message on the cast data channel, e.g. {"type":"storage","action":"save","key":"k","value":"v"}.
 */
public class CastMessage {
    private String type;
    private String action;
    public String key;
    public String value;

    public boolean isStorage() {
        return "storage".equals(type);
    }

    public String getAction() {
        return action;
    }
}
