/*
 * Text of a layout element with its colors as strings and an int gravity; the bold flags and the
 * font size are boxed, so unlike gravity they may be null.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public final class TextContent {
    public final String text;
    public final String textColor;
    public final String backgroundColor;
    public final int gravity;
    public final Boolean fontBold;
    public final Boolean backgroundBold;
    public final Integer fontSize;

    public TextContent(String text, String textColor, String backgroundColor, int gravity, Boolean fontBold, Boolean backgroundBold, Integer fontSize) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.gravity = gravity;
        this.fontBold = fontBold;
        this.backgroundBold = backgroundBold;
        this.fontSize = fontSize;
    }
}
