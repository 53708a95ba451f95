// Stand-in for Yandex's interstitial: it keeps the ad response (the ad's JSON) it was loaded with.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.yandex.mobile.ads.common.AdActivity;

import org.json.JSONObject;

public class InterstitialAd {
    private final String adUnitId;
    private final String response;

    public InterstitialAd(String adUnitId, String response) {
        this.adUnitId = adUnitId;
        this.response = response;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Shows the ad: its markup (the response's "html") in the SDK's ad activity. */
    public void show(Activity activity) throws Exception {
        activity.startActivity(new Intent(activity, AdActivity.class).putExtra("html", new JSONObject(response).optString("html")));
    }
}
