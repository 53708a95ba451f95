/*
 * Pulls ad content out of a loaded Ad through configured reflection paths and keeps it for later
 * reads. fetchData locates a map of fields with fetchResponse. If the map has an "{% adm %}"
 * entry, it decodes that entry into markup and marks it VAST when the text starts like XML.
 * Otherwise it switches to JSON mode, scrapes the landing page with extractLink and builds
 * jsonData from the fields. getData returns jsonData or markup depending on adType, and release
 * clears most fields.
 */
package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.chartboost.sdk.ads.Ad;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostAdData extends AbstractAdDataExtractor<Object> {

	public JSONObject jsonData;
	public String markup;

	public String landingPage;
	public String videoLink;
	public String description;
	public String creativeId;
	public String impressionId;
	public String appName;

	/**
	 * Starts as MRAID and changes only to VAST or JSON inside fetchData.
	 */
	public MarkupType2 adType = MarkupType2.MRAID;
	public final AdConfigBase2 adConfig;

	public ChartboostAdData(
			AdConfigBase2 adConfig
	) {
		this.adConfig = adConfig;
	}

	@Override
	public AdType2 getAdType() {
		// The ad counts as video whenever a non-empty video link was read, whatever adType is.
		return TextUtils.isEmpty(videoLink) ? AdType2.UNKNOWN : AdType2.VIDEO;
	}

	@Override
	public void prepare() {

	}

	@Override
	public String getDataSource() {
		// The result is never null: a null or empty creative id becomes an empty string.
		if (TextUtils.isEmpty(creativeId)) {
			return "";
		} else {
			return creativeId;
		}

	}


	@Override
	public String getMarkup() {
		return markup;
	}

	@Override
	public Object getData() {
		if (adType == MarkupType2.JSON) {
			return jsonData;
		}
		return markup;
	}

	@Override
	public String getVastXml() {
		return markup;
	}

	@Override
	public void release() {
		jsonData = null;
		markup = null;
		creativeId = null;
		impressionId = null;
		videoLink = null;
		description = null;
		appName = null;
	}

	public final void buildJson() {
		jsonData = new JSONObject();
		try {
			jsonData.put("landingPage", landingPage);
			jsonData.put("video_link", videoLink);
			jsonData.put("creativeId", creativeId);
			jsonData.put("impressionId", impressionId);
			jsonData.put("description", description);
			jsonData.put("appName", appName);
		} catch (JSONException e) {
			Logger2.logException(e);
		}
	}

	public String getImpressionId() {
		return impressionId;
	}

	public boolean isJsonType() {
		return adType == MarkupType2.JSON;
	}

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public boolean isVastType() {
		return adType == MarkupType2.VAST;
	}

	/** Reads the ad's data from the ad the reference holds. */
	public void setAdRef(WeakReference<Object> adRef) {
		fetchData(adRef);
	}

	@Override
	public void fetchData(WeakReference<Object> adObject) {
		if (adObject.get() == null) {
			return;
		}
		// A creative id from an earlier read skips the whole lookup, so the data is read once
		// until release clears it.
		if (creativeId == null || creativeId.isEmpty()) {
			try {
				if (adObject.get() == null) return;

				Ad ad = (Ad) adObject.get();
				if (ad == null) {
					return;
				}
				ReflectionResult<String> response = fetchResponse(AdObjectType.UNCACHEABLE, ad);
				if (response == null) {
					return;
				}
				Map<?, ?> grMap = (Map<?, ?>) response.getParent();
				if (grMap == null || grMap.isEmpty()) {
					return;
				}

				if (grMap.containsKey("{% adm %}")) {
					String adm = (String) grMap.get("{% adm %}");
					if (adm == null || adm.isEmpty()) {
						return;
					}
					// An adm that is a valid URL leaves markup null and adType unchanged; only
					// inline content is decoded, using the map's encoding entry.
					if (!URLUtil.isValidUrl(adm)) {
						String encoding = (String) grMap.get("{% encoding %}");
						markup = Base64Decoder.INSTANCE.decodeContent(encoding, adm);
						if (!TextUtils.isEmpty(markup)) {
							// This is only a prefix check: "<?xml", "<VAST" or "<vast" marks VAST,
							// and anything else stays MRAID.
							if (markup.startsWith("<?xml") || markup.startsWith("<VAST") || markup.startsWith("<vast")) {
								adType = MarkupType2.VAST;
							}
						}
					}
				} else {
					adType = MarkupType2.JSON;
					extractLink(response, ad);
				}

				// Both branches read these keys; a missing key leaves the field null, and a
				// non-String value throws a ClassCastException that the catch below logs.
				impressionId = (String) grMap.get("{% impression_id %}");
				creativeId = (String) grMap.get("{% crid %}");

				appName = (String) grMap.get("{% app_name %}");
				videoLink = (String) grMap.get("{% video_link %}");
				description = (String) grMap.get("{% description %}");

				// buildJson runs after the fields are filled so the JSON carries them; org.json's
				// put drops a key whose value is null.
				if (adType == MarkupType2.JSON) {
					buildJson();
				}

			} catch (Exception e) {
				Logger2.logException(e);
			}
		}
	}

	public final ReflectionResult<String> fetchResponse(AdObjectType adObject, Object ad) {
		// The key and md of the getData config locate the first matching response object on the
		// ad.
		RefStringConfigAdNetworksDetails data = adConfig.getData();
		return ContentExtractor.findFirst(adObject, ad, data.getKey(), data.getMd());
	}

	public final void extractLink(ReflectionResult<String> data, Object ad) {
		try {
			RefStringConfigAdNetworksDetails dataStringConfigAdNetworksDetails = adConfig.getPage();

			// If the earlier result has no path, the lookup is repeated; resolveValue then reads
			// the value named by the page config's md.
			if (data.getPath() == null || data.getPath().isEmpty()) {
				data = fetchResponse(AdObjectType.UNCACHEABLE, ad);
				if (data == null) return;
			}
			Object object = data.resolveValue(ad, dataStringConfigAdNetworksDetails.getMd());

			if (object != null) {
				String value = object.toString();
				if (value.isEmpty()) {
					return;
				}
				Pattern pattern = Pattern.compile(dataStringConfigAdNetworksDetails.getReg());
				Matcher linkMatcher = pattern.matcher(value);
				if (linkMatcher.find()) {
					String result = linkMatcher.group();
					landingPage = result;
					// Drops the match's last character, then removes "link=", so a match
					// "link=abc;" gives "abc".
					landingPage = result.substring(0, result.length() - 1);
					landingPage = landingPage.replace("link=", "");
				}
			}
		} catch (Exception e) {
			Logger2.logException(e);
		}
	}
}
