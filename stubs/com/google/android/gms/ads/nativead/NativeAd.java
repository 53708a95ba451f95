// Stand-in for the Google Mobile Ads SDK's NativeAd: the assets of a native creative, read from the ad string's JSON
// (headline, body, advertiser, callToAction, price, store, starRating, icon, images).
package com.google.android.gms.ads.nativead;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdResponse;
import com.google.android.gms.ads.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeAd {
    private final AdResponse adResponse;
    private final JSONObject assets;

    public NativeAd(AdResponse adResponse, JSONObject assets) {
        this.adResponse = adResponse;
        this.assets = assets;
    }

    public ResponseInfo getResponseInfo() {
        return adResponse.getResponseInfo();
    }

    public String getHeadline() {
        return assets.optString("headline", null);
    }

    public String getBody() {
        return assets.optString("body", null);
    }

    public String getAdvertiser() {
        return assets.optString("advertiser", null);
    }

    public String getCallToAction() {
        return assets.optString("callToAction", null);
    }

    public String getPrice() {
        return assets.optString("price", null);
    }

    public String getStore() {
        return assets.optString("store", null);
    }

    /** Null when the ad has none (nullable, as the SDK declares it). */
    @Nullable
    public Double getStarRating() {
        return assets.has("starRating") ? assets.optDouble("starRating") : null;
    }

    public Image getIcon() {
        return assets.has("icon") ? new Image(Uri.parse(assets.optString("icon"))) : null;
    }

    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        JSONArray urls = assets.optJSONArray("images");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            images.add(new Image(Uri.parse(urls.optString(i))));
        }
        return images;
    }

    /** The ad's media: a video when the ad string names one ("video"). */
    public MediaContent getMediaContent() {
        return new MediaContent(assets.optString("video", null));
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Uri uri;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
