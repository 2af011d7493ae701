/*
 * Carries one token string, set once in the constructor, with no getter.
 */
package nl.jalrezo.data.model.push;

public class GcmRegistrationPayload {
    private String token;

    public GcmRegistrationPayload(String token) {
        this.token = token;
    }
}
