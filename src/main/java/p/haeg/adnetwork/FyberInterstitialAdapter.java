package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;

/**
 * The handler of a Fyber (Inneractive) ad spot's full-screen ad (and, as FyberRewardedAdapter and FyberBannerAdapter,
 * of its rewarded ad and banner, in the format its params carry): its request listener (returned to the publisher,
 * who sets it on the spot in place of theirs) verifies each filled spot through the winning network's provider and
 * relays both callbacks to the publisher's listener.
 */
public class FyberInterstitialAdapter extends AbstractAdHandler<Object> {

	public InneractiveAdSpot.RequestListener requestListener = null;

	public final InneractiveAdSpot.RequestListener internalListener = new InneractiveAdSpot.RequestListener() {
		@Override
		public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot) {
			resetState();
			AdResponseData response = new AdResponseData(AdSdk.FYBER, adReference.get(), adFormat, adSpot.getRequestedSpotId());
			response.setNetworkSdk(AdSdk.FYBER);
			loadResult = AdNetworkFactory2.INSTANCE.create(createRequest(adSpot, response, AdSdk.FYBER.getName()));
			if (!reportMissingLoadResult(loadResult, adFormat)) {
				handler = loadResult.getAdListener();
				if (handler != null) {
					handler.onAdLoaded(loadResult.getAdObjectOrCreate());
				}
			}
			if (requestListener != null) {
				requestListener.onInneractiveSuccessfulAdRequest(adSpot);
			}
		}

		@Override
		public void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, String errorCode) {
			if (requestListener != null) {
				requestListener.onInneractiveFailedAdRequest(adSpot, errorCode);
			}
		}
	};

	public FyberInterstitialAdapter(MediationParams params) {
		super(params);
		if (params.getAdListener() instanceof InneractiveAdSpot.RequestListener) {
			requestListener = (InneractiveAdSpot.RequestListener) params.getAdListener();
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
		requestListener = null;
	}
}
