/*
 * Puts an ElementObject at an int placement in a fullscreen ad, with a ProgressConfig that sizes
 * the progress bar.
 */
package com.elvovia.ad.internal.ad.fullscreen;

public final class FullscreenElement {
    public final int placement;
    public final ProgressConfig progressBar;
    public final ElementObject object;

    public FullscreenElement(int placement, ProgressConfig progressBar, ElementObject object) {
        this.placement = placement;
        this.progressBar = progressBar;
        this.object = object;
    }
}
