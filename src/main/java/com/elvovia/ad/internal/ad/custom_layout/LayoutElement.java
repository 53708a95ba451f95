/*
 * Bundles an int type with one slot per content kind: text, image, a FormatConfig holder, an image
 * list, an image pair, a color scheme and a container. Nothing here ties the type to which slot is
 * filled; all eight fields are final and stored as passed.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import com.elvovia.ad.internal.ad.ImageResource2;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;

// What a layout object shows: its type, and the content of that type.
public final class LayoutElement {
    public final int type;
    public final TextContent text;
    public final ImageResource2 image;
    public final FormatConfig holder;
    public final ListContent animation;
    public final ImagePair imagePair;
    public final ColorScheme colorScheme;
    public final ContainerContent container;

    public LayoutElement(int type, TextContent text, ImageResource2 image, FormatConfig holder, ListContent animation, ImagePair imagePair, ColorScheme colorScheme, ContainerContent container) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.holder = holder;
        this.animation = animation;
        this.imagePair = imagePair;
        this.colorScheme = colorScheme;
        this.container = container;
    }
}
