/*
 * Wraps a Mintegral interstitial handler so its callbacks reach both this SDK's handler and the
 * publisher's own listener. showAd fetches the publisher listener already set on the handler, and
 * initAd swaps in mintegralListener (refresh runs showAd first). Each callback goes first to the handler object, which is
 * created on load success, and then to the publisher listener. destroy puts the publisher listener
 * back.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;

public class MintegralInterstitialAdapter extends AbstractAdHandler<MBInterstitialHandler> {

	/**
	 * The publisher's listener, recovered in showAd; every callback is relayed to it last, and
	 * destroy reinstalls it and then nulls it.
	 */
	public InterstitialListener interstitialListener = null;

	public MintegralInterstitialAdapter(MediationParams loaderParams) {
		super(loaderParams);
		refresh();
	}

	@Override
	public void showAd() {
		// Looks up the listener currently registered on the wrapped handler, so it can still be
		// called once mintegralListener replaces it.
		interstitialListener = ReflectiveSearch.findInstanceCached(AdObjectType.MINTEGRAL_INTERSTITIAL_LISTENER_OBJECT, InterstitialListener.class, adReference.get(), Integer.valueOf(3));
	}

	@Override
	public void initAd() {
		if (adReference != null && adReference.get() != null) {
			// From here on, every Mintegral event passes through mintegralListener first.
			adReference.get().setInterstitialListener(mintegralListener);
		}
	}

	//this is callback that is originated from mintegral
	public final InterstitialListener mintegralListener = new InterstitialListener() {

		@Override
		public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
			// handler only exists after a load success, so clicks before that reach only the
			// publisher listener.
			if (handler != null) {
				handler.onAdClicked();
			}
			if (interstitialListener != null) {
				interstitialListener.onInterstitialAdClick(mBridgeIds);
			}
		}

		@Override
		public void onInterstitialClosed(MBridgeIds mBridgeIds) {
			if (handler != null) {
				handler.onAdClosed();
			}

			if (interstitialListener != null) {
				interstitialListener.onInterstitialClosed(mBridgeIds);
			}
		}

		@Override
		public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String s) {
			if (interstitialListener != null) {
				interstitialListener.onInterstitialLoadFail(mBridgeIds, s);
			}
		}

		@Override
		public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
			// Each successful load refreshes state and replaces handler with a new fallback
			// adapter built around the current ad, so close, click and show events refer to the
			// latest load.
			resetState();
			handler = new InterstitialFallbackAdapter(new AdNetworkParams(reporter, createAdInstance(adReference.get(), null, null), adReference.get(), eventBus, listener, null, inAppBidding));
			handler.onAdLoaded(adReference.get());

			if (interstitialListener != null) {
				interstitialListener.onInterstitialLoadSuccess(mBridgeIds);
			}
		}

		@Override
		public void onInterstitialShowFail(MBridgeIds mBridgeIds, String s) {
			if (interstitialListener != null) {
				interstitialListener.onInterstitialShowFail(mBridgeIds, s);
			}
		}

		@Override
		public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
			if (handler != null) {
				handler.onAdDisplayed(mBridgeIds);
			}

			if (interstitialListener != null) {
				interstitialListener.onInterstitialShowSuccess(mBridgeIds);
			}
		}
	};

	public AdResponseData createAdInstance(MBInterstitialHandler ad, String adUnitId, Object otherArg) {
		AdResponseData adResponseData = new AdResponseData(AdSdk.MINTEGRAL, ad, AdFormat.INTERSTITIAL);
		adResponseData.setPlacementId(adUnitId);
		adResponseData.setNetworkSdk(AdSdk.MINTEGRAL);
		return adResponseData;
	}

	@Override
	public Object createAdObject() {
		return null;
	}

	@Override
	public void destroy() {
		if (adReference != null && adReference.get() != null) {
			// Restores the publisher listener before the base teardown, so the Mintegral handler
			// keeps reporting to the app after this adapter detaches.
			adReference.get().setInterstitialListener(interstitialListener);
		}
		super.destroy();

		interstitialListener = null;
	}

}
