// Stand-in for Prebid's banner view: a load keeps the bid response (the winning creative) it was given and the
// event handler of the primary ad server.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.widget.FrameLayout;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.listeners.BannerViewListener;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.interfaces.BannerEventHandler;

public class BannerView extends FrameLayout {
    private final String configId;
    private final BannerEventHandler eventHandler;
    private BannerViewListener bannerViewListener;
    private BidResponse bidResponse;

    public BannerView(Context context, String configId, BannerEventHandler eventHandler) {
        super(context);
        this.configId = configId;
        this.eventHandler = eventHandler;
    }

    public void setBannerListener(BannerViewListener listener) {
        bannerViewListener = listener;
    }

    /** Loads the banner from the given bid response (null: no bid); the listener hears the result. */
    public void loadAd(BidResponse response) {
        bidResponse = response;
        if (bannerViewListener == null) {
            return;
        }
        if (response == null) {
            bannerViewListener.onAdFailed(this, new AdException("No bids", "No bids"));
        } else {
            bannerViewListener.onAdLoaded(this);
        }
    }

    /** The banner is on screen: the listener hears it. */
    public void displayed() {
        if (bannerViewListener != null && bidResponse != null) {
            bannerViewListener.onAdDisplayed(this);
        }
    }

    public BidResponse getBidResponse() {
        return bidResponse;
    }

    public String getConfigId() {
        return configId;
    }
}
