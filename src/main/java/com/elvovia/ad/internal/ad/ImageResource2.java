/*
 * An ad's image: its url, width and height, all fixed when constructed.
 */
package com.elvovia.ad.internal.ad;

public final class ImageResource2 {
    public final String url;
    public final int width;
    public final int height;

    public ImageResource2(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
