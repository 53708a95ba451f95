// Stand-in for Mintegral's custom-event adapter for mediators: it holds the interstitial video handler it loads.
package com.mbrg.adapter.custom.interstitialvideoanativedapter;

import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;

public class MBridgeCustomAdapterInterstitialVideoNative {
    private final MBInterstitialVideoHandler handler;

    public MBridgeCustomAdapterInterstitialVideoNative(MBInterstitialVideoHandler handler) {
        this.handler = handler;
    }
}
