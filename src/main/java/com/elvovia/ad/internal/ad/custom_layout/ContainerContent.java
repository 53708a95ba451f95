/*
 * What a layout container shows: its image resources and a background string. The list is stored
 * as passed, so later changes to it show here.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import com.elvovia.ad.internal.ad.ImageResource2;

import java.util.ArrayList;

public final class ContainerContent {
    public final ArrayList<ImageResource2> images;
    public final String background;

    public ContainerContent(ArrayList<ImageResource2> images, String background) {
        this.images = images;
        this.background = background;
    }
}
