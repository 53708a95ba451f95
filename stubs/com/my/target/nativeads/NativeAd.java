// Stand-in for myTarget's native ad.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.common.BaseAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd extends BaseAd {
    public NativeAd(int slotId, Context context) {
        super(slotId);
    }

    private NativePromoBanner banner;

    /** The banner of the loaded response (a JSON object of its texts and media urls), or null. */
    public NativePromoBanner getBanner() {
        return banner;
    }

    @Override
    protected void onLoaded(boolean filled) {
        banner = null;
        if (filled) {
            try {
                banner = new NativePromoBanner(new JSONObject(getResponse()));
            } catch (JSONException e) {
                banner = null;
            }
        }
    }
}
