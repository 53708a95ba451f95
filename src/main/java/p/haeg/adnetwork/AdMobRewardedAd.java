/*
 * Extracts identifying data from an AdMob rewarded ad using configuration from AdConfigBase. The
 * payload comes from a JSON field found inside the ad object, and the display id from a regex run
 * over ad data. Both results are cached until the next load or destroy.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AdMobRewardedAd extends AdActivityMonitor {

	public final AdResponseData adInstance;
	public final AdConfigBase adConfig;
	/**
	 * Cached display id from resolveAdId; a null or empty value triggers a fresh lookup.
	 */
	public String cachedResult;
	/**
	 * Cached payload from getVersion, held under the same rule.
	 */
	public String cachedToken;
	public AdObjectType listenerKey;


	public AdMobRewardedAd(Object ad, List<String> impressionUrls, AdResponseData adInstance, AdConfigBase adConfigData, AdObjectType listenerKey, EventBus2 eventBus) {
		super(impressionUrls, eventBus);
		setAdViewRef(new WeakReference<>(ad));
		this.adInstance = adInstance;
		adConfig = adConfigData;
		this.listenerKey = listenerKey;
	}

	@Override
	public void destroy() {
		super.destroy();
		cachedResult = null;
		cachedToken = null;
		adInstance.clearReferences();
	}

	@Override
	public void onPrepare() {

	}

	@Override
	public AdSdk getAdSdk() {
		return AdSdk.ADMOB;
	}

	@Override
	public String getAdUnitId() {
		return adInstance.getPlacementId();
	}

	@Override
	public String getNetworkPlacement() {
		return adInstance.getErrorMessage();
	}

	@Override
	public AdFormatConfig getAdFormatConfig() {
		return adInstance.getFormatConfig(AdFormat.REWARDED);
	}

	@Override
	public AdSdk getSdk() {
		return adInstance.getSdk();
	}

	@Override
	public void onAdLoaded(Object adNetworkView) {
		cachedResult = null;
		cachedToken = null;
		// Clears both caches, then recomputes the payload at once so it reflects the newly loaded
		// ad.
		getVersion();
	}

	@Override
	public String getVersion() {
		if (!TextUtils.isEmpty(cachedToken)) {
			return cachedToken;
		}
		JSONObject jsonValue = JsonFieldSearcher.findJson(listenerKey, getAdView(), adConfig.getTagDetails().getMe(), adConfig.getTagDetails().getKeys(), adConfig.getTagDetails().getActualMd(adInstance.getSdk(), AdFormat.REWARDED));
		// Returns null without caching when no JSON object is found, so the next call searches
		// again.
		if (jsonValue == null) {
			return null;
		}
		// optString with a null default leaves the cache empty when the configured key is missing.
		cachedToken = jsonValue.optString(adConfig.getTagDetails().getValue(), null);
		return cachedToken;
	}

	@Override
	public String getCreativeId() {
		return null;
	}

	@Override
	public String getAdapterClass() {
		return null;
	}

	@Override
	public AdDataSource getDataHolder() {
		return null;
	}

	@Override
	public String resolveAdId(Object adNetworkView) {
		if (!TextUtils.isEmpty(cachedResult)) {
			return cachedResult;
		}
		String ad = adConfig.findAdContent(adNetworkView, getSdk(), AdFormat.REWARDED);
		if (ad != null) {
			cachedResult = matchValue(ad);
		}
		return cachedResult;
	}

	public final String matchValue(String baseAdValue) {
		Matcher matcher = Pattern.compile(adConfig.getTagDetails().getReg())
			.matcher(baseAdValue);
		String result = null;
		if (matcher.find() && matcher.group(0) != null) {
			// Takes the text after the first '='. A match "id=abc" yields "abc", and "a=b=c"
			// yields "b". A match without '=' yields null.
			String[] parts = matcher.group(0).split("=");
			if (parts.length > 1) {
				result = parts[1];
			}
		}
		return result;
	}
}
