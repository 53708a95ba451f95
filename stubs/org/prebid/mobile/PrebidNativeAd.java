// Stand-in for Prebid's native ad: its assets.
package org.prebid.mobile;

import java.util.List;

public class PrebidNativeAd {
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String imageUrl;
    private final String callToAction;
    private final String sponsoredBy;
    private final List<NativeImage> images;

    public PrebidNativeAd(String title, String description, String iconUrl, String imageUrl, String callToAction, String sponsoredBy, List<NativeImage> images) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.callToAction = callToAction;
        this.sponsoredBy = sponsoredBy;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getSponsoredBy() {
        return sponsoredBy;
    }

    public List<NativeImage> getImages() {
        return images;
    }
}
