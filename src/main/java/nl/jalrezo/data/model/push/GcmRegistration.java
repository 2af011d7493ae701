package nl.jalrezo.data.model.push;

/**
 * The backend's answer to a push subscription: the subscription id.
 */
public class GcmRegistration {
    private String regid;

    public String getRegid() {
        return regid;
    }
}
