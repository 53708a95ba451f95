// Stand-in for Vungle's ad base: a load fills the ad with the advertisement (its payload) it was given, held in the
// ad's internal object as the SDK holds it.
package com.vungle.ads;

import android.content.Context;

import com.vungle.ads.internal.AdInternal;
import com.vungle.ads.internal.model.AdPayload;

public abstract class BaseAd {
    private final String placementId;
    private final AdInternal adInternal = new AdInternal();
    private BaseAdListener adListener;

    protected BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public BaseAdListener getAdListener() {
        return adListener;
    }

    /** Loads the ad from the given advertisement (null: no fill); the listener hears the result. */
    public void load(AdPayload advertisement) {
        adInternal.setAdvertisement(advertisement);
        if (adListener == null) {
            return;
        }
        if (advertisement == null) {
            adListener.onAdFailedToLoad(this, new VungleError("No fill"));
        } else {
            adListener.onAdLoaded(this);
        }
    }

    public String getCreativeId() {
        AdPayload advertisement = adInternal.getAdvertisement();
        return advertisement == null ? null : advertisement.getCreativeId();
    }

    public String getPlacementId() {
        return placementId;
    }

    /** Plays the ad: the listener hears its start and impression. */
    public void play() {
        if (adListener != null && adInternal.getAdvertisement() != null) {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        }
    }
}
