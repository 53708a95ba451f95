// Stand-in for what the Google Mobile Ads SDK keeps of a filled request inside its ad objects: the ad unit, the
// ad string (the creative's JSON, kept parsed too), which adapter filled it (the ad string's "adapter", else AdMob's own) and that
// adapter's credentials (the ad string's "credentials" object).
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

import org.json.JSONObject;

public class AdResponse {
    public static final String ADMOB_ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final String adUnitId;
    private final String adString;
    private final ResponseInfo responseInfo;
    /** The ad string as parsed JSON, as the SDK keeps its response. */
    private JSONObject adJson;

    public AdResponse(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        this.adString = request.getAdString();
        String adapter = ADMOB_ADAPTER;
        Bundle credentials = new Bundle();
        try {
            JSONObject ad = new JSONObject(adString);
            adJson = ad;
            adapter = ad.optString("adapter", ADMOB_ADAPTER);
            JSONObject given = ad.optJSONObject("credentials");
            if (given != null) {
                for (java.util.Iterator<String> keys = given.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    credentials.putString(key, given.optString(key));
                }
            }
        } catch (Exception ignored) {
        }
        this.responseInfo = new ResponseInfo(Collections.singletonList(new AdapterResponseInfo(adapter, null, credentials)), adapter);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public String getAdString() {
        return adString;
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
