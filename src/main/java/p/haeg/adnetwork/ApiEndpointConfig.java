package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ApiEndpointConfig extends AbstractAdHandler<AdView> {

	public AdListener adListener = null;

	public final AdListener internalListener = new AdListener() {
		@Override
		public void onAdClicked() {
			super.onAdClicked();
			if (adListener != null) {
				adListener.onAdClicked();
			}
		}

		@Override
		public void onAdClosed() {
			super.onAdClosed();
			ClassAvailability.runOnUiThread(() -> {
				if (handler != null) {
					handler.onAdClosed();
				}
				releaseBanner();
				if (adListener != null) {
					adListener.onAdClosed();
					notifyAdClosed();
				}
			});
		}

		@Override
		public void onAdFailedToLoad(LoadAdError i) {
			super.onAdFailedToLoad(i);
			if (adListener != null) {
				adListener.onAdFailedToLoad(i);
			}
		}

		@Override
		public void onAdImpression() {
			super.onAdImpression();
			if (adListener != null) {
				adListener.onAdImpression();
			}
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			releaseBanner();
			onAdEvent(null);
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			if (handler != null) {
				handler.onAdOpened(null);
			}
			if (adListener != null) {
				adListener.onAdOpened();
				notifyAdOpened();
			}
		}
	};

	public ApiEndpointConfig(MediationParams params) {
		super(params);
		refresh();
	}

	@Override
	public void initAd() {
		adListener = adReference.get().getAdListener();
	}

	@Override
	public void showAd() {
		if (adReference != null && adReference.get() != null) {
			adReference.get().setAdListener(internalListener);
		}
	}

	@Override
	public void destroy() {
		if (adReference != null && adReference.get() != null) {
			adReference.get().setAdListener(adListener);
		}
		super.destroy();
	}

	@Override
	public Object createAdObject() {
		return null;
	}

	public AdResponseData createWrapper(AdView context, String creativeId, Object grmSegment) {
		adUnitId = context.getAdUnitId();
		AdResponseData wrapper = new AdResponseData(AdSdk.ADMOB, context, AdFormat.BANNER, adUnitId);
		return wrapper;
	}

	@Override
	public void onAdEvent(Object arg) {
		if (reporter != null) {
			reporter.markLoaded();
		}
		if (adReference.get() == null) {
			if (adListener != null) {
				adListener.onAdLoaded();
			}
			return;
		}
		String resolvedName = adReference.get().getResponseInfo() != null ? adReference.get().getResponseInfo().getMediationAdapterClassName() : AdSdk.ADMOB.getName();
		AdResponseData response = createWrapper(adReference.get(), null, null);
		if (adReference.get().getAdSize() != null) {
			response.setFormatConfig(new AdFormatConfig(AdFormat.BANNER, adReference.get().getAdSize().getWidth(), adReference.get().getAdSize().getHeight()));
		}
		TaskExecutor.getInstance().execute(new TaskRunnable(
				() -> {
					if (adReference != null && adReference.get() != null) {
						AdTracker2.trackResponseInfo(adReference.get().getResponseInfo(), response);
						AdTracker2.trackAdView(adReference.get(), response, resolvedName);
						requestWithRetry(adReference.get(), response, resolvedName);
						boolean incompatibleInit = reportMissingLoadResult(loadResult, AdFormat.BANNER);
						if (incompatibleInit) return;
						handler = loadResult.getAdHandler();
						if (handler != null) {
							handler.onAdLoaded(loadResult.getLoadedAd());
						}
					}
				}), (error) -> {
			ClassAvailability.runOnUiThread(() -> {
				if (adListener != null) {
					adListener.onAdLoaded();
					notifyAdLoaded();
				}
			});
		});
	}
}
