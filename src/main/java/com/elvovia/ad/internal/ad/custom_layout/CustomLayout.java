/*
 * A custom ad layout with its width and height, the objects it holds and its click areas. Both
 * lists are stored as passed, without being copied.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import java.util.List;

public final class CustomLayout {
    public final int width;
    public final int height;
    public final List<LayoutObject> objects;
    public final List<ClickArea> clickAreas;

    public CustomLayout(int width, int height, List<LayoutObject> objects, List<ClickArea> clickAreas) {
        this.width = width;
        this.height = height;
        this.objects = objects;
        this.clickAreas = clickAreas;
    }
}
