/*
 * On each load, resets state and builds response data from the placement id, with Mintegral as the
 * network. It then asks AdNetworkFactory2 for a verifier and hands it the load. Impression, click
 * and close go to that verifier before the publisher's listener. The publisher's listener is taken
 * from the params only when it is a BannerAdListener, and destroy drops it.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * The handler of a Mintegral banner: its listener (returned to the publisher, who sets it on the banner in place of
 * theirs) verifies each loaded banner through the winning network's provider and relays every callback to the
 * publisher's listener.
 */
public class MintegralBannerAdapter extends AbstractAdHandler<Object> {

	public BannerAdListener bannerListener = null;

	public final BannerAdListener internalListener = new BannerAdListener() {
		@Override
		public void onLoadSuccessed(MBridgeIds ids) {
			resetState();
			AdResponseData response = new AdResponseData(AdSdk.MINTEGRAL, adReference.get(), AdFormat.BANNER, ids.getPlacementId());
			response.setNetworkSdk(AdSdk.MINTEGRAL);
			loadResult = AdNetworkFactory2.INSTANCE.create(createRequest(adReference.get(), response, AdSdk.MINTEGRAL.getName()));
			// When no load result exists, the miss is reported and no verifier hears this load;
			// the publisher is still told below.
			if (!reportMissingLoadResult(loadResult, AdFormat.BANNER)) {
				handler = loadResult.getAdListener();
				if (handler != null) {
					handler.onAdLoaded(loadResult.getAdObjectOrCreate());
				}
			}
			if (bannerListener != null) {
				bannerListener.onLoadSuccessed(ids);
			}
		}

		@Override
		public void onLoadFailed(MBridgeIds ids, String message) {
			if (bannerListener != null) {
				bannerListener.onLoadFailed(ids, message);
			}
		}

		@Override
		public void onLogImpression(MBridgeIds ids) {
			// The impression is the event passed to the verifier as the display.
			if (handler != null) {
				handler.onAdDisplayed(adReference.get());
			}
			if (bannerListener != null) {
				bannerListener.onLogImpression(ids);
			}
		}

		@Override
		public void onClick(MBridgeIds ids) {
			if (handler != null) {
				handler.onAdClicked();
			}
			if (bannerListener != null) {
				bannerListener.onClick(ids);
			}
		}

		@Override
		public void onCloseBanner(MBridgeIds ids) {
			if (handler != null) {
				handler.onAdClosed();
			}
			if (bannerListener != null) {
				bannerListener.onCloseBanner(ids);
			}
		}
	};

	public MintegralBannerAdapter(MediationParams params) {
		super(params);
		// instanceof also rejects null, so without a fitting listener the callbacks only feed the
		// verifier.
		if (params.getAdListener() instanceof BannerAdListener) {
			bannerListener = (BannerAdListener) params.getAdListener();
		}
		refresh();
	}

	@Override
	public void initAd() {
	}

	@Override
	public void showAd() {
	}

	@Override
	public Object createAdObject() {
		return internalListener;
	}

	@Override
	public void destroy() {
		super.destroy();
		// Dropping the publisher's listener means later callbacks on the internal listener reach
		// no outside listener.
		bannerListener = null;
	}
}
