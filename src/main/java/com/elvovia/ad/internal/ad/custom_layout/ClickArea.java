/*
 * One clickable area of a custom layout. It holds its type as an int; its x, y and z; its width
 * and height; the trigger condition; and its url. All are fixed when constructed.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public final class ClickArea {
    public final int type;
    public final int x;
    public final int y;
    public final int z;
    public final int width;
    public final int height;
    public final TriggerCondition condition;
    public final String url;

    public ClickArea(int type, int x, int y, int z, int width, int height, TriggerCondition condition, String url) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.condition = condition;
        this.url = url;
    }
}
