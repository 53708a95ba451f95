/*
 * Pairs a front and a back ImageResource2, both final and stored as passed.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import com.elvovia.ad.internal.ad.ImageResource2;

public final class ImagePair {
    public final ImageResource2 front;
    public final ImageResource2 back;

    public ImagePair(ImageResource2 front, ImageResource2 back) {
        this.front = front;
        this.back = back;
    }
}
