/*
 * Stands between a Mintegral interstitial video handler and the publisher's RewardVideoListener.
 * The constructor keeps that listener only if it has the right type, then calls refresh. showAd
 * puts videoListener on the held handler. From then on, each callback first tells the current
 * verification handler (load, show, close, click) and then the saved listener. destroy puts the
 * saved listener back before the base teardown, and only then drops it.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.interstitialvideo.out.MBInterstitialVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * The handler of a Mintegral interstitial video, like MintegralRewardedAdapter: it swaps its own listener onto the
 * handler in place of the publisher's (the one handed in), runs the Mintegral full-screen verifier on each load and
 * relays every callback to the publisher's listener; destroy puts that listener back.
 */
public class MintegralInterstitialVideoAdapter extends AbstractAdHandler<MBInterstitialVideoHandler> {

	/**
	 * Stays null when the mediation's listener is not a RewardVideoListener. Every forward checks
	 * for null, so the verifier still gets its events.
	 */
	public RewardVideoListener customListener = null;

	public MintegralInterstitialVideoAdapter(MediationParams mediationParams) {
		super(mediationParams);
		if (mediationParams.getAdListener() instanceof RewardVideoListener) {
			customListener = (RewardVideoListener) mediationParams.getAdListener();
		}
		refresh();
	}

	@Override
	public Object createAdObject() {
		return null;
	}

	@Override
	public void initAd() {
	}

	@Override
	public void showAd() {
		// The swap happens only here. Callbacks the handler fires before showAd never reach
		// videoListener. A missing or cleared reference installs nothing.
		if (adReference != null && adReference.get() != null) {
			adReference.get().setRewardVideoListener(videoListener);
		}
	}

	@Override
	public void destroy() {
		if (adReference != null && adReference.get() != null) {
			// Restored before super.destroy and before customListener is nulled, so the handler
			// goes on calling the publisher's listener instead of videoListener.
			adReference.get().setRewardVideoListener(customListener);
		}
		super.destroy();
		customListener = null;
	}

	public final RewardVideoListener videoListener = new RewardVideoListener() {

		@Override
		public void onLoadSuccess(MBridgeIds ids) {
			// Each load resets state and builds a new InterstitialFallbackAdapter, so a reload
			// replaces the earlier verifier instead of adding a second one.
			resetState();
			AdResponseData response = new AdResponseData(AdSdk.MINTEGRAL, adReference.get(), AdFormat.INTERSTITIAL);
			response.setPlacementId(ids.getPlacementId());
			handler = new InterstitialFallbackAdapter(new AdNetworkParams(reporter, response, adReference.get(), eventBus, listener, null, inAppBidding));
			handler.onAdLoaded(adReference.get());
			if (customListener != null) {
				customListener.onLoadSuccess(ids);
			}
		}

		@Override
		public void onVideoLoadSuccess(MBridgeIds ids) {
			if (customListener != null) {
				customListener.onVideoLoadSuccess(ids);
			}
		}

		@Override
		public void onVideoLoadFail(MBridgeIds ids, String message) {
			if (customListener != null) {
				customListener.onVideoLoadFail(ids, message);
			}
		}

		@Override
		public void onAdShow(MBridgeIds ids) {
			// handler stays null until onLoadSuccess has run; until then, show, close and click
			// reach only the publisher's listener.
			if (handler != null) {
				handler.onAdDisplayed(adReference.get());
			}
			if (customListener != null) {
				customListener.onAdShow(ids);
			}
		}

		@Override
		public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
			if (handler != null) {
				handler.onAdClosed();
			}
			if (customListener != null) {
				customListener.onAdClose(ids, rewardInfo);
			}
		}

		@Override
		public void onShowFail(MBridgeIds ids, String message) {
			if (customListener != null) {
				customListener.onShowFail(ids, message);
			}
		}

		@Override
		public void onVideoAdClicked(MBridgeIds ids) {
			if (handler != null) {
				handler.onAdClicked();
			}
			if (customListener != null) {
				customListener.onVideoAdClicked(ids);
			}
		}

		@Override
		public void onVideoComplete(MBridgeIds ids) {
			if (customListener != null) {
				customListener.onVideoComplete(ids);
			}
		}

		@Override
		public void onEndcardShow(MBridgeIds ids) {
			if (customListener != null) {
				customListener.onEndcardShow(ids);
			}
		}
	};
}
