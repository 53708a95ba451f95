/*
 * Holds fixed strings and layout numbers shared by the plugin: a log tag, the fallback text that
 * other utilities return when a value can't be read, a default countdown label, a report-button
 * caption, and sizes, paddings and corner radii for the countdown, info, skip and report controls.
 * Padding groups are listed in top, left, bottom, right order.
 */
package com.evtavio.androidaudiomobplugin;

public final class Constants {
    public static final String EVTAVIO_PREFIX = "Evtavio";
    public static final String URL_PREFIX = "http";
    /**
     * NetworkUtils returns this when the network type or carrier name is unavailable.
     */
    public static final String UNKNOWN_VALUE = "Unknown";

    /**
     * Label text shown before the first countdown update.
     */
    public static final String COUNTDOWN_DEFAULT_TEXT = "30";

    public static final String REPORT_AD_BUTTON_TEXT = "Report Ad";

    public static final int COUNTDOWN_CONTAINER_LAYOUT_WIDTH = 28;
    public static final int COUNTDOWN_CONTAINER_LAYOUT_HEIGHT = 28;

    public static final int COUNTDOWN_LAYOUT_PADDING_TOP = 7;
    public static final int COUNTDOWN_LAYOUT_PADDING_LEFT = 0;
    public static final int COUNTDOWN_LAYOUT_PADDING_BOTTOM = 0;
    public static final int COUNTDOWN_LAYOUT_PADDING_RIGHT = 7;

    public static final int COUNTDOWN_TEXT_DEFAULT_SIZE = 10;
    public static final int COUNTDOWN_TEXT_LAYOUT_WIDTH = 40;
    public static final int COUNTDOWN_TEXT_LAYOUT_HEIGHT = 40;

    public static final int BUTTON_LAYOUT_PADDING_TOP = 10;
    public static final int BUTTON_LAYOUT_PADDING_LEFT = 10;
    public static final int BUTTON_LAYOUT_PADDING_BOTTOM = 0;
    public static final int BUTTON_LAYOUT_PADDING_RIGHT = 0;

    public static final int INFO_BUTTON_PADDING_TOP = 0;
    public static final int INFO_BUTTON_PADDING_LEFT = 0;
    public static final int INFO_BUTTON_PADDING_BOTTOM = 0;
    public static final int INFO_BUTTON_PADDING_RIGHT = 0;
    public static final int INFO_BUTTON_CONTAINER_LAYOUT_WIDTH = 18;
    public static final int INFO_BUTTON_CONTAINER_LAYOUT_HEIGHT = 18;

    public static final int SKIP_BUTTON_PADDING_TOP = 0;
    public static final int SKIP_BUTTON_PADDING_LEFT = 0;
    public static final int SKIP_BUTTON_PADDING_BOTTOM = 0;
    public static final int SKIP_BUTTON_PADDING_RIGHT = 0;
    /**
     * The skip container is 25 by 25, larger than the 18 by 18 info container above.
     */
    public static final int SKIP_BUTTON_CONTAINER_LAYOUT_WIDTH = 25;
    public static final int SKIP_BUTTON_CONTAINER_LAYOUT_HEIGHT = 25;

    public static final int REPORT_BUTTON_PADDING_TOP = 0;
    public static final int REPORT_BUTTON_PADDING_LEFT = 1;
    public static final int REPORT_BUTTON_PADDING_BOTTOM = 0;
    public static final int REPORT_BUTTON_PADDING_RIGHT = 1;
    public static final int REPORT_BUTTON_TEXT_DEFAULT_SIZE = 6;
    public static final int REPORT_BUTTON_CONTAINER_LAYOUT_WIDTH = 42;
    public static final int REPORT_BUTTON_CONTAINER_LAYOUT_HEIGHT = 10;

    public static final int BANNER_FRAME_RADIUS = 5;
    /**
     * Smaller than the banner frame radius above.
     */
    public static final int REPORT_BUTTON_CORNER_RADIUS = 2;
}
