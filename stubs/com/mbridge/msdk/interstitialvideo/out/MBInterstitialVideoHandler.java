// Stand-in for Mintegral's MBInterstitialVideoHandler.
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.MBHandlerBase;
import com.mbridge.msdk.out.RewardVideoListener;

public class MBInterstitialVideoHandler extends MBHandlerBase {
    private RewardVideoListener listener;

    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        // Both load callbacks fire together here, while the SDK reports the loaded campaign and
        // then the downloaded video separately.
        if (listener != null) {
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        }
    }

    @Override
    protected void onLoadFailed(String message) {
        if (listener != null) listener.onVideoLoadFail(ids, message);
    }

    @Override
    protected void onShown() {
        if (listener != null) listener.onAdShow(ids);
    }

    @Override
    protected void onShowFailed(String message) {
        if (listener != null) listener.onShowFail(ids, message);
    }
}
