/*
 * Intercepts an InMobiBanner's events. initAd installs internalListener on the banner, showAd
 * finds the app's own BannerAdEventListener by reflective search, and destroy reinstalls that
 * listener and then drops it. Each callback calls super and then forwards to the app's listener
 * when one was found. On fetch success the adapter resets state, builds an AdResponseData with the
 * creative id and asks AdNetworkFactory2 for a load result. If that result passes
 * reportMissingLoadResult, the adapter tells its handler the ad loaded. Dismissal is also reported
 * to that handler.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBannerAdapter extends AbstractAdHandler<InMobiBanner> {

	/**
	 * Set by showAd; while it is null, every callback stops at this adapter.
	 */
	public BannerAdEventListener bannerListener = null;

	public final BannerAdEventListener internalListener = new BannerAdEventListener() {
		@Override
		public void onAdFetchSuccessful(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
			super.onAdFetchSuccessful(inMobiBanner, adMetaInfo);

			resetState();

			// The bid info's "buyerName" names the winning buyer; without bid info, or without
			// that key, the INMOBI name is used.
			String resolvedName = adMetaInfo.getBidInfo() != null ? adMetaInfo.getBidInfo().optString("buyerName", AdSdk.INMOBI.getName()) : AdSdk.INMOBI.getName();

			loadResult = AdNetworkFactory2.INSTANCE.create(createRequest(adReference.get(), createWrapper(adReference.get(),
					adMetaInfo.getCreativeID(), adMetaInfo), resolvedName));
			// When this returns true, the app's onAdFetchSuccessful is skipped as well, because
			// the return comes before the forwarding below.
			boolean incompatibleInit = reportMissingLoadResult(loadResult, AdFormat.BANNER);
			if (incompatibleInit) return;
			handler = loadResult.getAdListener();
			if (handler != null) {
				handler.onAdLoaded(loadResult.getAdObjectOrCreate());
			}
			// The app listener hears of fetch success only after the handler has been told.
			if (bannerListener != null) {
				bannerListener.onAdFetchSuccessful(inMobiBanner, adMetaInfo);
			}
		}

		@Override
		public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
			super.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
			if (bannerListener != null) {
				bannerListener.onAdLoadSucceeded(inMobiBanner, adMetaInfo);
			}
		}

		@Override
		public void onAdDismissed(InMobiBanner inMobiBanner) {
			super.onAdDismissed(inMobiBanner);
			// The handler is told before the app listener, the same order used on fetch success.
			if (handler != null) {
				handler.onAdClosed();
			}
			if (bannerListener != null) {
				bannerListener.onAdDismissed(inMobiBanner);
			}
		}

		@Override
		public void onAdDisplayed(InMobiBanner inMobiBanner) {
			super.onAdDisplayed(inMobiBanner);
			if (bannerListener != null) {
				bannerListener.onAdDisplayed(inMobiBanner);
			}
		}

		@Override
		public void onAdFetchFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
			if (bannerListener != null) {
				bannerListener.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus);
			}
		}

		@Override
		public void onRequestPayloadCreated(byte[] bytes) {
			super.onRequestPayloadCreated(bytes);
			if (bannerListener != null) {
				bannerListener.onRequestPayloadCreated(bytes);
			}
		}

		@Override
		public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
			if (bannerListener != null) {
				bannerListener.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
			}
		}

		@Override
		public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
			super.onRewardsUnlocked(inMobiBanner, map);
			if (bannerListener != null) {
				bannerListener.onRewardsUnlocked(inMobiBanner, map);
			}
		}

		@Override
		public void onUserLeftApplication(InMobiBanner inMobiBanner) {
			super.onUserLeftApplication(inMobiBanner);
			if (bannerListener != null) {
				bannerListener.onUserLeftApplication(inMobiBanner);
			}
		}

		@Override
		public void onAdImpression(InMobiBanner inMobiBanner) {
			super.onAdImpression(inMobiBanner);
			if (bannerListener != null) {
				bannerListener.onAdImpression(inMobiBanner);
			}
		}

		@Override
		public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
			super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
			if (bannerListener != null) {
				bannerListener.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
			}
		}

		@Override
		public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
			super.onAdClicked(inMobiBanner, map);
			if (bannerListener != null) {
				bannerListener.onAdClicked(inMobiBanner, map);
			}
		}

	};

	public InMobiBannerAdapter(MediationParams params) {
		super(params);
		refresh();
	}

	@Override
	public void showAd() {
		// The search starts at the banner object; it may find nothing, and every forwarding call
		// checks for null.
		bannerListener = ReflectiveSearch.findInstance(AdObjectType.INMOBI_BANNER_LISTENER, BannerAdEventListener.class, adReference.get(), 3);
	}

	@Override
	public void initAd() {
		if (adReference != null && adReference.get() != null) {
			adReference.get().setListener(internalListener);
		}
	}

	@Override
	public Object createAdObject() {
		return null;
	}

	@Override
	public void destroy() {
		if (adReference != null && adReference.get() != null) {
			// Puts the app's listener back before the base cleanup; if showAd found none, this
			// sets null.
			adReference.get().setListener(bannerListener);
		}
		super.destroy();
		// Cleared last, so the internal listener stops forwarding if it is still called.
		bannerListener = null;

	}

	/**
	 * The third argument is not read; only the creative id and network SDK are set beyond what the
	 * constructor fills.
	 */
	public AdResponseData createWrapper(InMobiBanner context, String creativeId, Object grmSegment) {
		AdResponseData wrapper = new AdResponseData(AdSdk.INMOBI, context, AdFormat.BANNER);
		wrapper.setCreativeId(creativeId);
		wrapper.setNetworkSdk(AdSdk.INMOBI);
		return wrapper;
	}

}
