/*
 * Adapts an AppLovin ad to AdAdapter by sending content queries to the AdBridge and metadata
 * queries to the AdResponseData. The ad view is held weakly, and the format type is fixed at
 * construction.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppLovinAd extends AdActivityMonitor implements AdAdapter {

	public final AdResponseData adInstance;
	public final AdBridge adResponse;
	public final AdType2 formatType;

	public AppLovinAd(Object adView, List<String> impressionUrls, AdResponseData adInstance, AdType2 adType, AdBridge adSpec, EventBus2 eventBus) {
		super(impressionUrls, eventBus);
		setAdViewRef(new WeakReference<>(adView));
		this.adInstance = adInstance;
		this.formatType = adType;
		adResponse = adSpec;
	}


	@Override
	public void destroy() {
		super.destroy();
		// The bridge is released before the response data drops its references.
		adResponse.release();
		adInstance.clearReferences();

	}

	@Override
	public void onAdDisplayed() {
		adResponse.onAdDisplayed();
	}

	@Override
	public AdSdk getSdk() {
		return AdSdk.APPLOVIN;
	}

	@Override
	public AdFormatConfig getAdSpec() {
		// The interstitial config is looked up whatever formatType was passed.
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
		// The loaded ad is handed to the bridge as a weak reference, so holding it here does not
		// keep the ad alive.
		adResponse.setAdReference(new WeakReference<>(ad));
	}

	@Override
	public AdDataSource<?> getDelegateHandle() {
		return adResponse;
	}

	@Override
	public AdType2 getFormatType() {
		return formatType;
	}

	@Override
	public String getDisplayId(Object ad) {
		// The ad argument is not used; the id comes from whatever ad the bridge last received in
		// onAdLoaded.
		return adResponse.getDataSource();
	}

	@Override
	public AdSdk getAdSdk() {
		return adInstance.getSdk();
	}

	@Override
	public String getAdMarkup() {
		return adResponse.getMarkup();
	}

	@Override
	public String getAdPayload() {
		return adResponse.getPayload();
	}

	@Override
	public AdType2 getAdapterInfo() {
		return adResponse.getAdapterInfo();
	}
}
