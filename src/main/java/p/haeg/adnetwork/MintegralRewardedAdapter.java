/*
 * Intercepts a Mintegral rewarded-video handler's callbacks. initAd finds the listener already
 * reachable from the handler, and showAd swaps in rewardListener. rewardListener reports load,
 * show, close and click to the adapter's own listener and forwards every callback to the found
 * listener. destroy puts the found listener back on the handler before releasing state.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardedAdapter extends AbstractAdHandler<MBRewardVideoHandler> {

    /**
     * Listener found on the handler. While it is null, callbacks are only observed and not
     * forwarded.
     */
    public RewardVideoListener customListener = null;

    public MintegralRewardedAdapter(MediationParams mediationParams) {
        super(mediationParams);
        refresh();
    }

    @Override
    public Object createAdObject() {
        return null;
    }

    @Override
    public void initAd() {
        // The search result may be null, and every forwarding call checks for that.
        customListener = ReflectiveSearch.findInstance(
                AdObjectType.MINTEGRAL_REWARDED_LISTENER_OBJECT,
                RewardVideoListener.class, adReference.get(), 3);

    }

    @Override
    public void showAd() {
        if (adReference != null && adReference.get() != null) {
            // The intercepting listener is attached only at show time and only while the weakly
            // held handler is still alive.
            adReference.get().setRewardVideoListener(rewardListener);
        }
    }

    @Override
    public void destroy() {
        if (adReference != null && adReference.get() != null) {
            // Restores the original listener before super.destroy so the handler keeps reporting
            // to its owner; customListener is cleared afterwards.
            adReference.get().setRewardVideoListener(customListener);
        }
        super.destroy();
        customListener = null;
    }

    /**
     * adCode becomes the placement id and tag is ignored. The load callback passes null for both,
     * so the placement id is null there.
     */
    public AdResponseData createAdWrapper(MBRewardVideoHandler mbRewardVideoHandler, String adCode, Object tag) {
        AdResponseData adResponseData = new AdResponseData(AdSdk.MINTEGRAL, mbRewardVideoHandler, AdFormat.REWARDED);
        adResponseData.setPlacementId(adCode);
        return adResponseData;
    }

    public final RewardVideoListener rewardListener = new RewardVideoListener() {

        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            if (customListener != null) {
                customListener.onVideoLoadSuccess(mBridgeIds);
            }
        }

        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            // Every load success resets the state and builds a new verifier from the current
            // state, replacing any earlier handler. It reports the load before forwarding the event.
            resetState();
            handler = new InterstitialFallbackAdapter(new AdNetworkParams(
                    reporter,
                    createAdWrapper(adReference.get(), null, null),
                    adReference.get(),
                    eventBus,
                    listener,
                    null,
                    inAppBidding
            ));
            handler.onAdLoaded(adReference.get());
            if (customListener != null) {
                customListener.onLoadSuccess(mBridgeIds);
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String s) {
            if (customListener != null) {
                customListener.onVideoLoadFail(mBridgeIds, s);
            }
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            // Show, close and click are reported only after a load success has created handler.
            if (handler != null) {
                handler.onAdDisplayed(adReference.get());
            }
            if (customListener != null) {
                customListener.onAdShow(mBridgeIds);
            }

        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String s) {
            if (customListener != null) {
                customListener.onShowFail(mBridgeIds, s);
            }
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            if (handler != null) {
                handler.onAdClosed();
            }
            if (customListener != null) {
                customListener.onAdClose(mBridgeIds, rewardInfo);
            }
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            if (customListener != null) {
                customListener.onVideoComplete(mBridgeIds);
            }
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            if (customListener != null) {
                customListener.onEndcardShow(mBridgeIds);
            }
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            if (handler != null) {
                handler.onAdClicked();
            }
            if (customListener != null) {
                customListener.onVideoAdClicked(mBridgeIds);
            }
        }
    };

}
