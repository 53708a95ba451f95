// Stand-in for the Google Mobile Ads SDK's MediaContent: a native ad's main media, a video or an image.
package com.google.android.gms.ads.nativead;

public class MediaContent {
    private final String videoUrl;

    public MediaContent(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean hasVideoContent() {
        return videoUrl != null && !videoUrl.isEmpty();
    }
}
