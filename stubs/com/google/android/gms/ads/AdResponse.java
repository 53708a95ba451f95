// Stand-in for what the Google Mobile Ads SDK keeps of a filled request inside its ad objects: the ad unit, the
// ad string (the creative's JSON) and which adapter filled it (the ad string's "adapter", else AdMob's own).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import org.json.JSONObject;

public class AdResponse {
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String adUnitId;
    private final String adString;
    private final ResponseInfo responseInfo;

    public AdResponse(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        this.adString = request.getAdString();
        String adapter = ADMOB_ADAPTER;
        try {
            adapter = new JSONObject(adString).optString("adapter", ADMOB_ADAPTER);
        } catch (Exception ignored) {
        }
        this.responseInfo = new ResponseInfo(Collections.singletonList(new AdapterResponseInfo(adapter, null)), adapter);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Loads on the main thread as the SDK does: an ad for a request with an ad string, else a no-fill error. */
    public static <AdT> void load(String adUnitId, AdRequest request, AdLoadCallback<AdT> callback, AdFactory<AdT> factory) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request == null || request.getAdString() == null) {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            } else {
                callback.onAdLoaded(factory.create(new AdResponse(adUnitId, request)));
            }
        });
    }

    public interface AdFactory<AdT> {
        AdT create(AdResponse response);
    }
}
