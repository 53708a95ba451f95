// Stand-in for Mintegral's interstitial handler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBInterstitialHandler extends MBHandlerBase {
    private InterstitialListener listener;

    public MBInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * This does nothing here: the SDK's preload requests an ad, but this stub loads only through
     * load.
     */
    public void preload() {
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onInterstitialLoadSuccess(ids);
    }

    @Override
    protected void onLoadFailed(String message) {
        if (listener != null) listener.onInterstitialLoadFail(ids, message);
    }

    @Override
    protected void onShown() {
        if (listener != null) listener.onInterstitialShowSuccess(ids);
    }

    @Override
    protected void onShowFailed(String message) {
        if (listener != null) listener.onInterstitialShowFail(ids, message);
    }
}
