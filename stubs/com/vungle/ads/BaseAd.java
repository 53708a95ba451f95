// Stand-in for Vungle's ad base: a load fills the ad with the advertisement (its payload) it was given, held in the
// ad's internal object as the SDK holds it; a play opens the ad's activity on the advertisement's markup.
package com.vungle.ads;

import android.content.Context;
import android.content.Intent;

import com.vungle.ads.internal.AdInternal;
import com.vungle.ads.internal.model.AdPayload;
import com.vungle.ads.internal.ui.VungleActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public abstract class BaseAd {
    private final Context context;
    private final String placementId;
    private final AdInternal adInternal = new AdInternal();
    private BaseAdListener adListener;

    protected BaseAd(Context context, String placementId) {
        this.context = context;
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

    /** Plays the ad: its markup (the advertisement's ADM_HTML, Base64) in the SDK's ad activity; the listener hears its start and impression. */
    public void play() {
        AdPayload advertisement = adInternal.getAdvertisement();
        String html = markup(advertisement);
        if (html != null) {
            context.startActivity(new Intent(context, VungleActivity.class).putExtra("html", html));
        }
        if (adListener != null && advertisement != null) {
            adListener.onAdStart(this);
            adListener.onAdImpression(this);
        }
    }

    /** The advertisement's markup (its ADM_HTML, Base64), or null. */
    static String markup(AdPayload advertisement) {
        String markup = advertisement == null ? null : advertisement.getMRAIDArgsInMap().get("ADM_HTML");
        return markup == null ? null : new String(Base64.getDecoder().decode(markup), StandardCharsets.UTF_8);
    }
}
