/*
 * Thrown when no adapter can be made for a mediated ad: the mediation SDK or ad format isn't supported,
 * or the integration lacks what the adapter needs (AdNetworkFactory, BannerAdTypeResolver,
 * RewardedAdCreator, NativeAdFactory). AppHarbr catches it and leaves the ad unwatched.
 */
package p.haeg.adnetwork;

public class AdapterException extends Exception {
    public AdapterException(String message) {
        super(message);
    }
}
