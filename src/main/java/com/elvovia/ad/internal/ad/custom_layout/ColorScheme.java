/*
 * The four colours of a custom layout: feature, background, accent and text. Each is kept as a
 * string, and nothing here parses or checks them.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public final class ColorScheme {
    public final String featureColor;
    public final String backgroundColor;
    public final String accentColor;
    public final String textColor;

    public ColorScheme(String featureColor, String backgroundColor, String accentColor, String textColor) {
        this.featureColor = featureColor;
        this.backgroundColor = backgroundColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
    }
}
