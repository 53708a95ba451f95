package com.elvovia.ad.internal.ad.custom_layout;

import com.elvovia.ad.internal.ad.ImageResource2;

import java.util.ArrayList;

// Images shown in turn over the given time (an animation), repeated or not.
public final class ListContent {
    public final boolean repeat;
    public final ArrayList<ImageResource2> images;
    public final int durationMs;

    public ListContent(boolean repeat, ArrayList<ImageResource2> images, int durationMs) {
        this.repeat = repeat;
        this.images = images;
        this.durationMs = durationMs;
    }
}
