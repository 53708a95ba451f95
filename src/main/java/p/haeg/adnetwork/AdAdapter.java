package p.haeg.adnetwork;

/** The adapter of one loaded ad that a verifier reads (AdNetworkAdapter under the name its implementers use). */
public interface AdAdapter extends AdNetworkAdapter {
}
