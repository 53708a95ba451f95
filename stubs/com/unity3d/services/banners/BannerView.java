// Stand-in for Unity Ads' banner view: load is handed the ad that Unity's ad server would serve (its JSON: the
// creative's id and its HTML), which the banner keeps and shows in a web view; its listener hears the outcome on
// the main thread.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerView extends RelativeLayout {
    private final String placementId;
    private final UnityBannerSize size;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IListener listener;
    private JSONObject adResponse;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public String getPlacementId() {
        return placementId;
    }

    public UnityBannerSize getSize() {
        return size;
    }

    public IListener getListener() {
        return listener;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load(String servedAd) {
        try {
            adResponse = new JSONObject(servedAd);
            main.post(() -> {
                WebView webView = new WebView(getContext());
                webView.loadDataWithBaseURL("https://unityads.unity3d.com/", adResponse.optString("html"), "text/html", "UTF-8", null);
                removeAllViews();
                addView(webView);
                if (listener != null) listener.onBannerLoaded(this);
            });
        } catch (JSONException e) {
            main.post(() -> {
                if (listener != null) listener.onBannerFailedToLoad(this, new BannerErrorInfo(e.getMessage()));
            });
        }
    }

    public void destroy() {
        removeAllViews();
        adResponse = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }
}
