/*
 * Performs SDK startup once per instance: JSON adapters are registered with the user registry
 * first, then the ad router, event repository, ad loader and format store initialize in that
 * order.
 */
package io.privonor.wave;

/**
 * Runs the one-time SDK initialization; later calls return early.
 */
public final class DspInitializer {

    private boolean initialized;

    public final void start() {
        if (initialized) return;
        initialized = true;

        final ServiceLocator locator = ServiceLocator.INSTANCE;

        JsonAdapterRegistry.registerJsonAdapters(locator.getUserRegistry());

        locator.getAdRouter().cleanExpired();
        locator.getEventRepository().registerTrackingCallback();
        locator.getAdLoader().startListening();
        locator.getAdFormatStore().start();
    }
}
