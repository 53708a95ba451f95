/*
 * Adapts a Unity interstitial to the AdAdapter contract. The ad is held weakly, metadata comes
 * from the AdResponseData, and ad content comes from the extractor delegate. destroy tears down
 * the monitor, then the delegate, then the response data's references.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class UnityAdWrapper extends AdActivityMonitor implements AdAdapter {

	public final boolean forceVerified;
	public final AbstractAdDataExtractor<Object> adDelegate;
	public final AdResponseData adInstance;

	public UnityAdWrapper(Object ad, List<String> impressionUrls, AdResponseData sdkData, AbstractAdDataExtractor<Object> adSdkData, EventBus2 eventBus, boolean forceVerified) {
		super(impressionUrls, eventBus);
		setAdViewRef(new WeakReference<>(ad));
		adInstance = sdkData;
		adDelegate = adSdkData;
		this.forceVerified = forceVerified;
	}

	@Override
	public void destroy() {
		super.destroy();
		adDelegate.release();
		adInstance.clearReferences();
	}

	@Override
	public void onAdDisplayed() {
		adDelegate.onAdDisplayed();
	}


	@Override
	public AdSdk getSdk() {
		return AdSdk.UNITY;
	}

	@Override
	public AdFormatConfig getAdSpec() {
		return adInstance.getFormatConfig(AdFormat.INTERSTITIAL);
	}

	@Override
	public String getPlacementId() {
		return adInstance.getErrorMessage();
	}

	@Override
	
	public String getCreativeId() {
		return null;
	}

	@Override
	public String getAdUnitId() {
		return adInstance.getPlacementId();
	}

	@Override
	public void onAdLoaded(Object ad) {
		adDelegate.setAdReference(new WeakReference<>(ad));
	}

	@Override
	public boolean isReady() {
		// Ready when the response data says the ad came through IronSource or LevelPlay, or when
		// forceVerified was set at construction; otherwise a direct Unity ad reports not ready.
		return getAdSdk() == AdSdk.IRONSOURCE || getAdSdk() == AdSdk.LEVELPLAY || forceVerified;
	}

	@Override
	public AdType2 getFormatType() {
		if (adDelegate != null) {
			// Calling this has a side effect: it asks the delegate to prepare before the fixed
			// JSON format type is returned.
			adDelegate.prepare();
		}
		return AdType2.INTERSTITIAL_AD_JSON;
	}

	@Override
	public AdDataSource<?> getDelegateHandle() {
		return adDelegate;
	}

	@Override
	public String getDisplayId(Object ad) {
		// Prefers the display id held in the response data. Only when that is empty is the
		// delegate pointed at the given ad and asked for its data source; with no delegate the
		// result is an empty string.
		String baseAd = adInstance.getDisplayId(getAdSdk(), getSdk());
		if (!TextUtils.isEmpty(baseAd)) {
			return baseAd;
		}
		if (adDelegate != null) {
			adDelegate.setAdReference(new WeakReference<>(ad));
			return adDelegate.getDataSource();
		}
		return "";
	}

	@Override
	public AdSdk getAdSdk() {
		return adInstance.getSdk();
	}
	
	@Override
	public String getAdMarkup() {
		if (adDelegate != null) {
			return adDelegate.getMarkup();
		}
		return null;
	}

	@Override
	public String getAdPayload() {
		return adDelegate.extractPayload(getAdView());
	}
	
	@Override
	public AdType2 getAdapterInfo() {
		if (adDelegate != null) {
			return adDelegate.getAdapterInfo();
		}
		return super.getAdapterInfo();
	}
}
