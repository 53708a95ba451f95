package p.haeg.adnetwork;

/** What an ad's impression tells its session: the renderer may start, the ad was closed. */
public interface AdCallback {
    void onRenderReady();

    default void onAdClosed() {
    }
}
