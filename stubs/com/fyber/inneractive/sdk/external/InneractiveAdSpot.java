// Stand-in for Fyber's ad spot: a request fills it with the ad response it was given (creative id, ad type, markup)
// and the unit controller that shows it; its markup is rendered as the ad's MRAID web view.
package com.fyber.inneractive.sdk.external;

import com.fyber.inneractive.sdk.ui.IAmraidWebViewController;

import java.util.Map;

public class InneractiveAdSpot {
    private final String localUniqueId;
    private InneractiveFullscreenUnitController controller;
    private AdContent adContent;
    private RequestListener requestListener;
    private String requestedSpotId;

    /** Hears whether a request filled the spot. */
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, String errorCode);
    }

    InneractiveAdSpot(String localUniqueId) {
        this.localUniqueId = localUniqueId;
    }

    /** The ad that filled the spot: its response fields and its impression data. */
    public static class AdContent {
        private final Map<String, String> response;
        private final ImpressionData impressionData;
        private final IAmraidWebViewController webViewController;

        AdContent(Map<String, String> response, ImpressionData impressionData) {
            this.response = response;
            this.impressionData = impressionData;
            webViewController = new IAmraidWebViewController(InneractiveAdManager.getContext(), response.get("markup"));
        }
    }

    public String getLocalUniqueId() {
        return localUniqueId;
    }

    public void addUnitController(InneractiveFullscreenUnitController controller) {
        this.controller = controller;
    }

    /** Fills the spot for the spot id with the given ad response. */
    public void requestAd(String spotId, Map<String, String> response) {
        requestedSpotId = spotId;
        adContent = response == null ? null : new AdContent(response, new ImpressionData(response.get("X-IA-Creative-ID")));
        if (controller != null) {
            controller.spotId = spotId;
        }
        if (requestListener != null) {
            if (adContent != null) {
                requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                requestListener.onInneractiveFailedAdRequest(this, "NO_FILL");
            }
        }
    }

    public String getRequestedSpotId() {
        return requestedSpotId;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public AdContent getAdContent() {
        return adContent;
    }

    public boolean isReady() {
        return adContent != null;
    }

    public void destroy() {
        adContent = null;
        InneractiveAdSpotManager.get().remove(this);
    }
}
