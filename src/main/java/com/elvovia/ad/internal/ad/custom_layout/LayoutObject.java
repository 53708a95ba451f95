/*
 * Places one LayoutElement in a custom layout with x, y, z, width and height, an int obstruction,
 * and the TriggerCondition that decides when it is active; all fields are final.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public final class LayoutObject {
    public final LayoutElement element;
    public final int x;
    public final int y;
    public final int z;
    public final int width;
    public final int height;
    public final TriggerCondition condition;
    public final int obstruction;

    public LayoutObject(LayoutElement element, int x, int y, int z, int width, int height, TriggerCondition condition, int obstruction) {
        this.element = element;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.condition = condition;
        this.obstruction = obstruction;
    }
}
