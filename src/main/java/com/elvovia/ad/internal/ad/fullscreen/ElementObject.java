/*
 * One element of a fullscreen ad: an int type with a TextStyle2 and an ImageResource2, all final
 * and stored as passed.
 */
package com.elvovia.ad.internal.ad.fullscreen;

import com.elvovia.ad.internal.ad.ImageResource2;

public final class ElementObject {
    public final int type;
    public final TextStyle2 textStyle;
    public final ImageResource2 image;

    public ElementObject(int type, TextStyle2 textStyle, ImageResource2 image) {
        this.type = type;
        this.textStyle = textStyle;
        this.image = image;
    }
}
