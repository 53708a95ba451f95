// Stand-in for myTarget's rewarded ad.
package com.my.target.ads;

import android.content.Context;

import com.my.target.common.BaseAd;
import com.my.target.common.models.IAdLoadingError;

public class RewardedAd extends BaseAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError error, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private RewardedAdListener listener;

    public RewardedAd(int slotId, Context context) {
        super(slotId);
    }

    public RewardedAdListener getListener() {
        return listener;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(boolean filled) {
        if (listener == null) {
            return;
        }
        if (filled) {
            listener.onLoad(this);
        } else {
            listener.onNoAd(NoAd.ERROR, this);
        }
    }

    /** Shows the ad: the listener hears it displayed. */
    public void show() {
        // This only tells the listener here, while the SDK's show opens the ad full screen.
        if (listener != null) {
            listener.onDisplay(this);
        }
    }
}
