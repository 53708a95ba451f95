/*
 * Stands between an InMobi interstitial and the publisher's event listener. The constructor takes
 * that listener from the params when it has the right type. showAd puts internalListener on the
 * held ad, and destroy puts the publisher's listener back. On a successful fetch, the winner's
 * provider is looked up inside the callback itself, and its verifier (handler) gets the loaded ad.
 * Display, click and dismissal go to that verifier first. All other callbacks are only relayed.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

/**
 * The handler of an InMobi interstitial (and, as InMobiRewardedAdapter, of its rewarded ad, which is the same class):
 * it puts its own listener on the ad, verifies what a fetch brings through the winning network's provider and relays
 * every callback to the publisher's listener.
 */
public class InMobiInterstitialAdapter extends AbstractAdHandler<InMobiInterstitial> {

	/**
	 * The publisher's listener, or null when the params' listener is another type. Every relay
	 * checks it for null.
	 */
	public InterstitialAdEventListener interstitialListener = null;

	/**
	 * createAdObject returns it and showAd sets it on the ad.
	 */
	public final InterstitialAdEventListener internalListener = new InterstitialAdEventListener() {
		@Override
		public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo adMetaInfo) {
			resetState();
			// The bid info's buyerName names the winner whose provider is asked. With no bid info
			// or no such key, InMobi's name is used.
			String resolvedName = adMetaInfo.getBidInfo() != null ? adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName()) : AdSdk.INMOBI.getName();
			AdResponseData response = new AdResponseData(AdSdk.INMOBI, ad, adFormat);
			response.setCreativeId(adMetaInfo.getCreativeID());
			response.setNetworkSdk(AdSdk.INMOBI);
			loadResult = AdNetworkFactory2.INSTANCE.create(createRequest(ad, response, resolvedName));
			// When this returns true the load result is not used and no verifier is taken from it.
			// The publisher's listener still hears the fetch below.
			if (!reportMissingLoadResult(loadResult, adFormat)) {
				handler = loadResult.getAdListener();
				if (handler != null) {
					handler.onAdLoaded(loadResult.getAdObjectOrCreate());
				}
			}
			if (interstitialListener != null) {
				interstitialListener.onAdFetchSuccessful(ad, adMetaInfo);
			}
		}

		@Override
		public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
			if (interstitialListener != null) {
				interstitialListener.onAdFetchFailed(ad, status);
			}
		}

		@Override
		public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo adMetaInfo) {
			if (interstitialListener != null) {
				interstitialListener.onAdLoadSucceeded(ad, adMetaInfo);
			}
		}

		@Override
		public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
			if (interstitialListener != null) {
				interstitialListener.onAdLoadFailed(ad, status);
			}
		}

		@Override
		public void onAdWillDisplay(InMobiInterstitial ad) {
			if (interstitialListener != null) {
				interstitialListener.onAdWillDisplay(ad);
			}
		}

		@Override
		public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo adMetaInfo) {
			// The verifier hears the display before the publisher's listener.
			if (handler != null) {
				handler.onAdDisplayed(ad);
			}
			if (interstitialListener != null) {
				interstitialListener.onAdDisplayed(ad, adMetaInfo);
			}
		}

		@Override
		public void onAdDisplayFailed(InMobiInterstitial ad) {
			if (interstitialListener != null) {
				interstitialListener.onAdDisplayFailed(ad);
			}
		}

		@Override
		public void onAdDismissed(InMobiInterstitial ad) {
			if (handler != null) {
				handler.onAdClosed();
			}
			if (interstitialListener != null) {
				interstitialListener.onAdDismissed(ad);
			}
		}

		@Override
		public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> map) {
			if (handler != null) {
				handler.onAdClicked();
			}
			if (interstitialListener != null) {
				interstitialListener.onAdClicked(ad, map);
			}
		}

		@Override
		public void onAdImpression(InMobiInterstitial ad) {
			if (interstitialListener != null) {
				interstitialListener.onAdImpression(ad);
			}
		}

		@Override
		public void onUserLeftApplication(InMobiInterstitial ad) {
			if (interstitialListener != null) {
				interstitialListener.onUserLeftApplication(ad);
			}
		}

		@Override
		public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
			if (interstitialListener != null) {
				interstitialListener.onRewardsUnlocked(ad, rewards);
			}
		}
	};

	public InMobiInterstitialAdapter(MediationParams params) {
		super(params);
		if (params.getAdListener() instanceof InterstitialAdEventListener) {
			interstitialListener = (InterstitialAdEventListener) params.getAdListener();
		}
		refresh();
	}

	@Override
	public void initAd() {
	}

	@Override
	public void showAd() {
		if (adReference != null && adReference.get() != null) {
			adReference.get().setListener(internalListener);
		}
	}

	@Override
	public Object createAdObject() {
		return internalListener;
	}

	@Override
	public void destroy() {
		// Before super.destroy runs, the ad gets the publisher's listener back, so its later
		// events reach the publisher directly.
		if (adReference != null && adReference.get() != null) {
			adReference.get().setListener(interstitialListener);
		}
		super.destroy();
		// Cleared only after it has been restored on the ad.
		interstitialListener = null;
	}
}
