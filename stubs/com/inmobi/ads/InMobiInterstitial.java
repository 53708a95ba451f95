// Stand-in for InMobi's interstitial (also its rewarded ad): it keeps the creative (the ad's markup) its load was
// given: the ad response (JSON) whose "pubContent" it renders in a web view when it loads.
package com.inmobi.ads;

import android.content.Context;
import android.webkit.WebView;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiInterstitial {
    private final Context context;
    private final long placementId;
    private WebView webView;
    private InterstitialAdEventListener listener;
    private String creative;
    private JSONObject response;
    private AdMetaInfo info;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /** Loads the ad from the given creative: the listener hears the fetch and the load, or the failure. */
    public void load(String creativeId, String creative) {
        this.creative = creative;
        if (listener == null) {
            return;
        }
        if (creative == null) {
            listener.onAdLoadFailed(this, new InMobiAdRequestStatus("NO_FILL"));
            return;
        }
        try {
            response = new JSONObject(creative);
        } catch (JSONException e) {
            response = new JSONObject();
        }
        webView = new WebView(context);
        webView.loadDataWithBaseURL("https://i.w.inmobi.com/", response.optString("pubContent", creative), "text/html", "UTF-8", null);
        info = new AdMetaInfo(creativeId, new JSONObject());
        listener.onAdFetchSuccessful(this, info);
        listener.onAdLoadSucceeded(this, info);
    }

    public boolean isReady() {
        return creative != null;
    }

    /** Shows the ad: the listener hears it displayed. */
    public void show() {
        if (listener != null && creative != null) {
            listener.onAdDisplayed(this, info);
        }
    }

    public long getPlacementId() {
        return placementId;
    }
}
