/*
 * Pulls the creative markup, creative ID and bid JSON out of IronSource ad server data, and
 * exposes them through the extractor getters. loadAd finds an AdData object reachable from the
 * IronSource SDK object and hands it to applyAdData, which reads it as a URL-encoded bid response.
 * Only if that did not switch markupFormat to JSON does parseServerData treat the data as Base64
 * JSON with a media section. Any failure there falls back to parseAllServerData, which tries every
 * AdData it can find. fetchMarkup returns the cached markup, or else searches the given ad object
 * using the Unity interstitial unit config that the constructor loads through initAdUnit.
 */
package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import android.text.TextUtils;
import android.util.Base64;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;

public class AdMarkupData extends AbstractAdDataExtractor<Object> {

	public final AdSdk adSdk;

	/**
	 * Unity interstitial unit whose config supplies the search key, the getMl and getActualMd
	 * values and the reg strip pattern used by fetchMarkup; refreshAdUnit reloads it.
	 */
	public UnityInterstitialAd unityAd;

	public AdMarkupData(AdSdk adSdk) {
		this.adSdk = adSdk;
		this.initAdUnit();
	}

	/**
	 * A non-empty value here makes fetchMarkup return at once, and release does not clear it.
	 */
	public String markup = null;
	public String responseData = null;
	public String creativeId;
	public JSONObject ironSourceJson = null;
	/**
	 * Starts as HTML, and only detectVideoCreative changes it, to VIDEO.
	 */
	public AdType2 creativeType = AdType2.HTML;
	/**
	 * Starts as MRAID, and applyAdData switches it to JSON once a bid object parses, which makes
	 * loadAd skip the Base64 path.
	 */
	public MarkupType2 markupFormat = MarkupType2.MRAID;


	@Override
	public void loadAd(WeakReference<Object> ref) {
		// Without the AdData class on the classpath nothing is read, so the typed calls below are
		// never reached.
		if (!ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdData")) {
			return;
		}

		try {
			// If no AdData is found, the null still flows on: applyAdData throws and swallows the
			// error, markupFormat stays MRAID, and parseServerData throws too, so the full scan in
			// parseAllServerData runs.
			AdData adData = ReflectiveSearch.findByClass(AdData.class, IronSourceConfig.getInstance().getSdkObject(), Integer.valueOf(3));
			applyAdData(adData);
			if (markupFormat == MarkupType2.MRAID) {
				parseServerData(adData);
			}
		} catch (Exception e) {
			Logger2.ignoreException(e);
		}
	}

	public final void parseServerData(AdData adData) {
		try {
			// Server data is treated as Base64 here; a string that is not valid Base64 throws
			// IllegalArgumentException, which lands in the catch and starts the full scan.
			String decoded = new String(Base64.decode(adData.getServerData(), Base64.DEFAULT), StandardCharsets.UTF_8);
			// Empty decoded text returns without the full-scan fallback.
			if (TextUtils.isEmpty(decoded)) {
				return;
			}

			JSONObject rootObj = new JSONObject(decoded);

			JSONObject mediaObj = rootObj.optJSONObject("media");
			if (mediaObj != null) {
				// Only the first key of media is read, whatever its name; an empty media object
				// makes next() throw NoSuchElementException, which falls through to
				// parseAllServerData.
				String key = (String) mediaObj.keys().next();

				// Extract the first media object
				JSONObject firstMediaObj = mediaObj.getJSONObject(key);

				// Extract creative ID
				this.creativeId = firstMediaObj.optString("creativeId");

				// Extract content object
				JSONObject contentObj = new JSONObject(firstMediaObj.optString("content"));

				// Extract markup from content
				this.markup = contentObj.optString("markup");
			}

		} catch (Exception e) {
			Logger2.ignoreException(e);
			// Every failure on this path, including a missing or malformed content string, hands
			// over to the scan of all AdData objects.
			parseAllServerData();
		}
	}

	@Override
	public AdType2 getCreativeType() {
		return this.creativeType;
	}

	@Override
	public String getDataSource() {
		// Never returns null: a null or empty creativeId becomes an empty string.
		return TextUtils.isEmpty(creativeId) ? "" : creativeId;
	}

	@Override
	public String getMarkup() {
		return this.markup;
	}

	@Override
	public Object getData() {
		// For IronSource ads the parsed bid JSON from applyAdData is returned; other SDKs get
		// responseData.
		if (adSdk == AdSdk.IRONSOURCE) {
			return ironSourceJson;
		}
		return responseData;
	}

	@Override
	public void release() {
		// markup, creativeType and markupFormat are left as they are.
		responseData = null;
		creativeId = null;
		ironSourceJson = null;
	}

	public final void parseAllServerData() {
		try {
			Object isInstance = IronSourceConfig.getInstance().getSdkObject();
			if (isInstance == null) {
				return;
			}

			// Unlike loadAd, this collects every AdData reachable with the same limit argument and
			// tries each one.
			List<AdData> adDataList = ReflectiveSearch.findAllByClass(AdData.class, isInstance, 3);

			AdData[] dataArray = adDataList.toArray(new AdData[0]);

			// Each entry with server data is decoded and parsed in turn; a later one that parses
			// overwrites creativeId and markup, so the last success wins, and a failure in one
			// entry does not stop the loop.
			for (AdData adData : dataArray) {

				String serverData = adData.getServerData();

				if (TextUtils.isEmpty(serverData)) {
					continue;
				}

				try {
					String decoded = new String(Base64.decode(serverData, Base64.DEFAULT), StandardCharsets.UTF_8);

					JSONObject rootObj = new JSONObject(decoded);
					parseMediaObject(rootObj);
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
			Logger2.ignoreException(e);
		}
	}

	public final void initAdUnit() {
		// The registry object for UNITY/INTERSTITIAL is cast to UnityInterstitialAd; any other
		// type would make the cast throw from the constructor.
		unityAd = (UnityInterstitialAd) AdSdkRegistry.getInstance().getAdObject(AdSdk.UNITY, AdFormat.INTERSTITIAL);
	}

	public final void parseMediaObject(JSONObject rootObj) {
		try {
			// Unlike parseServerData, this reads one fixed entry under media rather than its first
			// key, and it URL-decodes the markup; a missing media or entry throws
			// NullPointerException, and creativeId and markup stay unchanged.
			JSONObject mediaObj = rootObj.optJSONObject("media");

			// Extract the first media object
			JSONObject firstMediaObj = mediaObj.optJSONObject("iLtqfqGuavA7Um94er496X");

			// Extract creative ID
			this.creativeId = firstMediaObj.optString("creativeId");

			// Extract content object
			String content = firstMediaObj.optString("content");

			JSONObject contentObj = new JSONObject(content);

			// Extract markup from content
			String rawMarkup = contentObj.optString("markup");

			// markup becomes null when URL-decoding fails.
			this.markup = decodeUrl(rawMarkup);

		} catch (Exception e) {
			Logger2.ignoreException(e);
		}
	}

	@Override
	public MarkupType2 getMarkupFormat() {
		return markupFormat;
	}

	public final void applyAdData(AdData adData) {
		try {
			// Here the server data is plain JSON whose adMarkup string holds URL-encoded JSON; if
			// adMarkup is absent, decodeUrl returns null and the JSONObject constructor throws, so
			// nothing is assigned.
			String dataString = decodeUrl(new JSONObject(adData.getServerData()).optString("adMarkup", null));

			ironSourceJson = new JSONObject(dataString);

			// Extract bid object
			JSONObject bidObj = ironSourceJson.optJSONObject("seatbid").optJSONArray("bid").getJSONObject(0);

			// Extract creative ID
			this.creativeId = bidObj.optString("creativeId");

			this.markupFormat = MarkupType2.JSON;

			detectVideoCreative(bidObj);


		} catch (Exception e) {
			Logger2.ignoreException(e);
		}
	}

	public final void detectVideoCreative(JSONObject bidObj) {
		try {
			// A missing ext, videoData or videoSource throws and leaves creativeType as HTML; a
			// non-empty videoformat_mp4 value marks the creative as VIDEO.
			JSONObject videoData = bidObj.optJSONObject("ext").optJSONObject("videoData");
			JSONObject videoSource = videoData.optJSONObject("videoSource");

			String videoFormat = videoSource.optString("videoformat_mp4");
			if (!TextUtils.isEmpty(videoFormat)) {
				creativeType = AdType2.VIDEO;
			}
		} catch (Exception e) {
			Logger2.ignoreException(e);
		}
	}

	public final String decodeUrl(String encodedValue) {
		if (encodedValue == null) {
			return null;
		}
		try {
			// Decodes percent escapes as UTF-8 and turns '+' into a space, so a%20b+c becomes "a b
			// c"; a malformed escape throws, and null is returned.
			return URLDecoder.decode(encodedValue, "UTF-8");
		} catch (Exception ignored) {
			return null;
		}
	}

	@Override
	public void refreshAdUnit() {
		this.initAdUnit();
	}

	@Override
	public String fetchMarkup(Object refAd) {

		// Markup cached by loadAd or by an earlier search is returned without searching again.
		if (!TextUtils.isEmpty(markup)) {
			return markup;
		}

		// Searches refAd for the Unity interstitial tag using the unit config values for this SDK
		// and INTERSTITIAL; unityAd and its config must be non-null here.
		ReflectionResult<String> result = ContentExtractor.searchOne(AdObjectType.UNITY_INTERSTITIAL_TAG, refAd, unityAd.getUnitConfig().getKey(), false, unityAd.getUnitConfig().getMl(), unityAd.getUnitConfig().getActualMd(adSdk, AdFormat.INTERSTITIAL));
		if (result == null) {
			return null;
		}
		String reg = unityAd.getUnitConfig().getReg();
		// replaceFirst treats reg as a regular expression and removes only its first match; the
		// result is cached in markup, so later calls return it directly.
		String tag = result.getObject().replaceFirst(reg, "");
		markup = tag;
		return tag;
	}

	@Override
	public String getExtraUrl() {
		return null;
	}


}
