package com.elvovia.ad.internal.ad.format_config;

import com.elvovia.ad.internal.ad.ImageResource2;

import java.util.ArrayList;

// The config of a holder in a custom layout: its width, its images and the channel it shows.
public final class FormatConfig {
    public final int width;
    public final ArrayList<ImageResource2> images;
    public final String channelId;

    public FormatConfig(int width, ArrayList<ImageResource2> images, String channelId) {
        this.width = width;
        this.images = images;
        this.channelId = channelId;
    }
}
