/*
 * Text, text color and background color of a fullscreen element, each a final String.
 */
package com.elvovia.ad.internal.ad.fullscreen;

public final class TextStyle2 {
    public final String backgroundColor;
    public final String text;
    public final String textColor;

    public TextStyle2(String backgroundColor, String text, String textColor) {
        this.backgroundColor = backgroundColor;
        this.text = text;
        this.textColor = textColor;
    }
}
