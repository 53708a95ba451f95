// Stand-in for Prebid's InterstitialAdUnit: a load keeps the bid response (the winning creative) it was given and the event
// handler of the primary ad server, and renders the bid's markup in a web view; its state says whether Prebid renders it.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.webkit.WebView;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.api.rendering.listeners.InterstitialAdUnitListener;
import org.prebid.mobile.rendering.bidding.data.bid.BidResponse;
import org.prebid.mobile.rendering.bidding.interfaces.InterstitialEventHandler;

public class InterstitialAdUnit {
    /** Whether the unit shows Prebid's creative or the primary ad server's. */
    public enum State {
        READY_FOR_LOAD,
        READY_TO_DISPLAY_PREBID,
        READY_TO_DISPLAY_GAM
    }

    private final Context context;
    private final String configId;
    private final InterstitialEventHandler eventHandler;
    private WebView webView;
    private InterstitialAdUnitListener listener;
    private BidResponse bidResponse;
    private State interstitialAdUnitState = State.READY_FOR_LOAD;

    public InterstitialAdUnit(Context context, String configId, InterstitialEventHandler eventHandler) {
        this.context = context;
        this.configId = configId;
        this.eventHandler = eventHandler;
    }

    public void setInterstitialAdUnitListener(InterstitialAdUnitListener listener) {
        this.listener = listener;
    }

    /** Loads from the given bid response (null: no bid); the listener hears the result. */
    public void loadAd(BidResponse response) {
        bidResponse = response;
        interstitialAdUnitState = response == null ? State.READY_FOR_LOAD : State.READY_TO_DISPLAY_PREBID;
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onAdFailed(this, new AdException("No bids", "No bids"));
        } else {
            webView = new WebView(context);
            webView.loadDataWithBaseURL("https://prebid.example/", response.getAdm(), "text/html", "UTF-8", null);
            listener.onAdLoaded(this);
        }
    }

    public boolean isLoaded() {
        return interstitialAdUnitState != State.READY_FOR_LOAD;
    }

    /** Shows the ad: the listener hears it displayed. */
    public void show() {
        if (listener != null && isLoaded()) {
            listener.onAdDisplayed(this);
        }
    }

    public String getConfigId() {
        return configId;
    }
}
