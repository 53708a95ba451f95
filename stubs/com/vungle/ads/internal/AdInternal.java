// Stand-in for Vungle's internal ad object: it holds the advertisement the ad was loaded with.
package com.vungle.ads.internal;

import com.vungle.ads.internal.model.AdPayload;

public class AdInternal {
    private AdPayload advertisement;

    public AdPayload getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(AdPayload advertisement) {
        this.advertisement = advertisement;
    }
}
