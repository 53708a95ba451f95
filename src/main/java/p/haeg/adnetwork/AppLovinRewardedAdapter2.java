package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings({"deprecation", "BooleanMethodIsAlwaysInverted"})
public class AppLovinRewardedAdapter2 extends AdActivityMonitor implements AdAdapter {

	public final AdBridge adBridge;
	public final AdType2 eventHandler;
	public final AdResponseData adConfig;

	public AppLovinRewardedAdapter2(Object target, List<String> openPaths, AdResponseData adConfig, AdType2 eventHandler, AdBridge adBridge, EventBus2 eventBus) {
		super(openPaths, eventBus);
		this.setAdViewRef(new WeakReference<>(target));
		this.adConfig = adConfig;
		this.eventHandler = eventHandler;
		this.adBridge = adBridge;
	}

	@Override
	public void destroy() {
		super.destroy();
		adBridge.release();
		adConfig.clearReferences();
	}

	@Override
	public String resolveAdId(Object ad) {
		return adBridge.getAdId();
	}

	@Override
	public AdType2 getAdType() {
		return adBridge.getAdType();
	}

	@Override
	public String getAdapterClass() {
		return null;
	}

	@Override
	public AdSdk getAdSdk() {
		return AdSdk.APPLOVIN;
	}

	@Override
	public void onPrepare() {
		adBridge.prepare();
	}

	@Override
	public String getVersion() {
		return adBridge.getVersion();
	}

	@Override
	public String getAdUnitId() {
		return adConfig.getPlacementId();
	}

	@Override
	public AdDataSource getDataHolder() {
		return adBridge;
	}

	@Override
	public AdType2 getEventHandler() {
		return eventHandler;
	}

	@Override
	public String getCreativeId() {
		return adBridge.getCreativeId();
	}

	@Override
	public String getNetworkPlacement() {
		return adConfig.getErrorMessage();
	}

	@Override
	public AdFormatConfig getAdFormatConfig() {
		return adConfig.getFormatConfig(AdFormat.REWARDED);
	}

	@Override
	public AdSdk getSdk() {
		return adConfig.getSdk();
	}

	@Override
	public void onAdLoaded(Object adView) {
		adBridge.onAdLoaded(new WeakReference<>(adView));
	}
}
