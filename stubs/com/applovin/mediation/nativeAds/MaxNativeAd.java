// Stand-in for an AppLovin MAX native ad's assets.
package com.applovin.mediation.nativeAds;

import android.net.Uri;

/**
 * The assets are set through one constructor, while the SDK's class is built through its Builder
 * and also has views, such as the media view.
 */
public class MaxNativeAd {
    private final String title;
    private final String advertiser;
    private final String body;
    private final String callToAction;
    private final MaxNativeAdImage icon;
    private final float mediaContentAspectRatio;

    public MaxNativeAd(String title, String advertiser, String body, String callToAction, MaxNativeAdImage icon, float mediaContentAspectRatio) {
        this.title = title;
        this.advertiser = advertiser;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.mediaContentAspectRatio = mediaContentAspectRatio;
    }

    public String getTitle() {
        return title;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MaxNativeAdImage getIcon() {
        return icon;
    }

    public float getMediaContentAspectRatio() {
        return mediaContentAspectRatio;
    }

    public static class MaxNativeAdImage {
        private final Uri uri;

        public MaxNativeAdImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
