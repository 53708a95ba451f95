/*
 * Thrown while wrapping a mediated ad when its mediation, format or objects don't fit an integration;
 * AppHarbr catches it and leaves the ad unwatched.
 */
package p.haeg.adnetwork;

public class AdapterException extends Exception {
    public AdapterException(String message) {
        super(message);
    }
}
