/*
 * Finds a ready Inneractive ad spot through reflection and pulls its creative id, advertiser
 * domain, HTML or video URL out of the SDK's internal objects. fetchData is the entry point. It
 * scans the spot manager's map for the first spot that isSpotAvailable accepts, then runs
 * parseAdMarkup and extractMedia on it in that order. extractMedia depends on the adType, hasVideo
 * and responseParsed values that parsing sets. Results stay in the public fields until clear nulls
 * the spot and the extracted values; while adSpot is non-null, fetchData returns at once.
 */
package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import android.text.TextUtils;

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.ui.IAmraidWebViewController;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Map;

public class InneractiveAdLoader implements AdDataSource<Object> {

    public final LoaderConfig config;
    public final AdSdk adSdk;
    public final AdFormat adFormat;
    public final String placementId;
    public final FyberReflectionIds provider;

    /**
     * Set once parseAdMarkup finds a tns:Response string; extractMedia then skips its own search,
     * because the markup already supplied the HTML or video URL.
     */
    public boolean responseParsed = false;

    /**
     * Maps the numeric ad type read from the response to a creative kind; any code other than 4 or
     * 8 becomes UNKNOWN.
     */
    public enum CreativeType2 {
        MRAID(4), VIDEO(8), UNKNOWN(0);

        public final int code;

        CreativeType2(int code) {
            this.code = code;
        }

        /**
         * Builds a new array on each call, in the same order as values().
         */
        public static CreativeType2[] allTypes() {
            return new CreativeType2[]{MRAID, VIDEO, UNKNOWN};
        }


        /**
         * Linear scan over the constants: fromCode(8) returns VIDEO, and fromCode(5) matches
         * nothing and returns UNKNOWN.
         */
        public static CreativeType2 fromCode(int code) {
            for (CreativeType2 type : CreativeType2.values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public InneractiveAdSpot adSpot;
    public Map<java.lang.String, java.lang.String> responseMap;
    public String creativeId;
    public String advertiserDomain;
    public String htmlContent;
    public String videoUrl;
    public boolean hasVideo;
    public CreativeType2 adType;

    public InneractiveAdLoader(LoaderConfig config, AdSdk adSdk, AdFormat adFormat, String placementId, FyberReflectionIds provider) {
        this.config = config;
        this.adSdk = adSdk;
        this.adFormat = adFormat;
        this.placementId = placementId;
        this.provider = provider;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getAdvertiserDomain() {
        return advertiserDomain;
    }

    public InneractiveAdSpot getAdSpot() {
        return adSpot;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Both conditions are needed. On the tns:Response path parseAdMarkup sets them together; on
     * the creative-id path they come from separate keys.
     */
    public boolean isVideo() {
        return hasVideo && adType == CreativeType2.VIDEO;
    }

    public void reloadAdapter() {

    }

    @Override
    public Object getData() {
        // responseMap is set only on the creative-id path of parseAdMarkup, so it remains null
        // after a successful tns:Response parse.
        return responseMap;
    }

    @Override
    public void clear() {
        adSpot = null;
        responseMap = null;
        creativeId = null;
        advertiserDomain = null;
        htmlContent = null;
        videoUrl = null;
        hasVideo = false;
        responseParsed = false;
    }

    @Override
    public void fetchData(WeakReference<Object> ad) {
        // A spot that was already found short-circuits the search; clear must run before a new
        // search can happen.
        if (adSpot != null) {
            return;
        }

        // Returns quietly if any of the four SDK classes is missing, so the code below, which
        // names them directly, is never reached without them.
        if (!ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdSpotManager") ||
                !ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveAdSpot") ||
                !ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.external.ImpressionData") ||
                !ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController")
        ) {
            return;
        }

        // Reflectively finds the map of spots held inside the manager singleton; with no map there
        // is nothing to scan.
        Map spots = ReflectiveSearch.findInstance(provider.getInneractiveAdSpotManager(), Map.class, InneractiveAdSpotManager.get(), 50);
        if (spots == null) {
            return;
        }

        // Resets the parse state before scanning, so values from an earlier spot cannot steer
        // parsing of this one; adType must start as UNKNOWN for the fallbacks in parseAdMarkup to
        // apply.
        hasVideo = false;
        responseParsed = false;
        adType = CreativeType2.UNKNOWN;

        // Takes the first non-null spot that passes isSpotAvailable; when several qualify, the
        // map's iteration order decides which one.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) spots).entrySet()) {
            if (entry.getValue() == null)
                continue;
            if (isSpotAvailable((InneractiveAdSpot) entry.getValue())) {
                adSpot = (InneractiveAdSpot) entry.getValue();
                break;
            }
        }


        // The order matters: parseAdMarkup sets adType, hasVideo and responseParsed, which decide
        // whether extractMedia searches and what it searches for.
        if (adSpot != null) {
            parseAdMarkup(adSpot);
            extractMedia(adSpot);
        }
    }

    /**
     * A spot counts as ready when the SDK reports isReady and the placement id can be found in its
     * content. The search first tries the spot's ad content and, only if getting or searching that
     * throws, the spot itself.
     */
    public final boolean isSpotReady(InneractiveAdSpot spot) {
        ReflectionResult<String> content = null;
        try {
            content = extractContent(spot.getAdContent());
        } catch (Throwable e) {
            Logger2.log(e);
            try {
                content = extractContent(spot);
            } catch (Throwable ignored) {
            }
        }
        return spot.isReady() && content != null;
    }

    /**
     * Runs an uncached search for the placement id inside the given object, using the placement
     * config's getActualMd value for this SDK and format.
     */
    public final ReflectionResult<String> extractContent(Object spot) {
        return ContentExtractor.searchUncached(spot, placementId, config.getPlacementConfig().getActualMd(adSdk, adFormat));
    }

    public final void extractMedia(Object spot) {
        if (responseParsed) {
            return;
        }
        // For video, the vast-tag config is tried first; only when it finds nothing is the
        // escaped-vast config tried.
        if (hasVideo && adType == CreativeType2.VIDEO) {
            ReflectionResult<String> result = ContentExtractor.searchOne(provider.getVastTag(), spot, config.getVideoConfig().getKey(), false, config.getVideoConfig().getMl(), config.getVideoConfig().getActualMd(adSdk, adFormat));
            if (result != null) {
                videoUrl = result.getObject();
            } else {
                result = ContentExtractor.searchOne(provider.getVastEscapedTag(), spot, config.getVastEscapedConfig().getKey(), false, config.getVastEscapedConfig().getMl(), config.getVastEscapedConfig().getActualMd(adSdk, adFormat));
            }
            if (result != null) {
                videoUrl = result.getObject();
            }
        } else {
            // HTML is searched only when parsing left it empty. The search starts at an
            // IAmraidWebViewController found under the spot when that class exists, and otherwise
            // at the spot itself.
            if (TextUtils.isEmpty(htmlContent)) {
                Object mraidView = spot;
                if (ClassAvailability.isClassAvailable("com.fyber.inneractive.sdk.ui.IAmraidWebViewController")) {
                    mraidView = ReflectiveSearch.findByClass(IAmraidWebViewController.class, spot, 1);
                }
                RefStringConfigAdNetworksDetails htmlParams = config.getHtmlConfig();

                ReflectionResult<String> result = ContentExtractor.searchOne(provider.getHtmlViewTag(), mraidView, htmlParams.getKey(), false, htmlParams.getMl(), htmlParams.getMd());
                if (result != null) {
                    htmlContent = result.getObject();
                }
            }
        }
    }

    /**
     * Follows one of two paths. If a tns:Response string is found, the ad type comes from a map
     * beside it or from the markup text, and the string becomes the HTML (MRAID) or the video URL
     * (any other type). Otherwise, the map holding the creative-id key supplies the creative id,
     * advertiser domain, ad type and video flag. On either path, an empty creative id afterwards
     * falls back to the SDK's ImpressionData.
     */
    public final void parseAdMarkup(Object spot) {
        ReflectionResult<String> result = ContentExtractor.findFirst(provider.getTnsResponse(), spot, "tns:Response", 2);
        if (result != null && result.getObject() != null) {
            // The map is looked up on the object that held the response string, not on the spot.
            Map<String, String> objectMap = ReflectiveSearch.findByClass(Map.class, result.getParent(), 0);
            parseAdType(objectMap);
            if (adType == CreativeType2.UNKNOWN) {
                // Fallback: markup containing the AdType2 element with Value "4" means MRAID.
                // Anything else stays UNKNOWN, and the else branch below turns that into VIDEO.
                adType = ((String) result.getObject()).contains("<tns:AdType2 Value=\"4\"/>") ? CreativeType2.MRAID : CreativeType2.UNKNOWN;
            }
            String value = (String) result.getObject();
            responseParsed = true;
            if (adType == CreativeType2.MRAID) {
                try {
                    // MRAID markup is decoded before it is stored; if decoding fails, the error is
                    // logged and htmlContent keeps its earlier value.
                    htmlContent = HtmlDecoder.decode(value);
                } catch (Exception e) {
                    Logger2.log(e);
                }
            } else {
                // Any type other than MRAID, UNKNOWN included, is forced to VIDEO, with the raw
                // response string as videoUrl.
                videoUrl = value;
                hasVideo = true;
                adType = CreativeType2.VIDEO;
            }
        } else {
            ReflectionResult<String> cidResult = ContentExtractor.findFirst(provider.getCid(), spot, config.getCreativeIdConfig().getKey(), config.getFallbackConfig().getMd());
            // Only a Map parent is accepted, because every field below is read from it by key.
            if (cidResult != null && cidResult.getParent() instanceof Map) {
                responseMap = (Map<String, String>) cidResult.getParent();
                creativeId = responseMap.get(config.getCreativeIdConfig().getKey());
                // Each key is tried as configured first, then lower-cased with Locale.US.
                if (creativeId == null) {
                    creativeId = responseMap.get(config.getCreativeIdConfig().getKey().toLowerCase(Locale.US));
                    // Only the lower-case lookup is unwrapped. For "x<crid>123</crid>y", cridStart
                    // points just past "<crid>" and the result is "123"; with no closing tag,
                    // everything after "<crid>" is kept.
                    if (creativeId != null && creativeId.contains("<crid>")) {
                        int cridStart = creativeId.indexOf("<crid>") + "<crid>".length();
                        int cridEnd = creativeId.indexOf("</crid>", cridStart);
                        creativeId = cridEnd >= 0 ? creativeId.substring(cridStart, cridEnd) : creativeId.substring(cridStart);
                    }
                }
                advertiserDomain = responseMap.get(config.getAdvertiserDomainConfig().getKey());
                if (advertiserDomain == null) {
                    advertiserDomain = responseMap.get(config.getAdvertiserDomainConfig().getKey().toLowerCase(Locale.US));
                }
                parseAdType(responseMap);
                // Any flag value that contains "video" in any letter case sets hasVideo; for
                // example, "VIDEO_AD" turns it on and "banner" does not.
                if (!hasVideo) {
                    String videoFlag = responseMap.get(config.getVideoFlagConfig().getKey());
                    if (videoFlag == null) {
                        videoFlag = responseMap.get(config.getVideoFlagConfig().getKey().toLowerCase(Locale.US));
                    }
                    hasVideo = !TextUtils.isEmpty(videoFlag) && videoFlag.toLowerCase(Locale.US).contains("video");
                }
            }
        }
        // Runs after both paths, so ImpressionData can supply the creative id even on the
        // tns:Response path, which never sets it itself.
        if (TextUtils.isEmpty(creativeId)) {
            ImpressionData impData = ReflectiveSearch.findByClass(ImpressionData.class, spot, 2);
            if (impData != null) {
                creativeId = impData.getCreativeId();
            }
        }
    }

    /**
     * Leaves adType unchanged when the map is null or empty, lacks the key, or holds a non-numeric
     * value (the parse error is logged). For example, "8" gives VIDEO and "3" gives UNKNOWN.
     */
    public final void parseAdType(Map<String, String> objectMap) {
        if (objectMap == null || objectMap.isEmpty()) {
            return;
        }
        String adTypeValue = objectMap.get(config.getAdTypeConfig().getKey());
        if (adTypeValue == null) {
            adTypeValue = objectMap.get(config.getAdTypeConfig().getKey().toLowerCase(Locale.US));
        }
        if (adTypeValue != null) {
            try {
                adType = CreativeType2.fromCode(Integer.parseInt(adTypeValue));
            } catch (Exception e) {
                Logger2.log(e);
            }
        }
    }

    /**
     * Interstitial and rewarded spots need a fullscreen controller that reports isAvailable and
     * contains the placement id; every other format falls back to isSpotReady.
     */
    public final boolean isSpotAvailable(InneractiveAdSpot spot) {
        if (adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED) {
            InneractiveFullscreenUnitController controller = ReflectiveSearch.findInstance(provider.getInneractiveFullscreenUnitController(), InneractiveFullscreenUnitController.class, spot, config.getFullscreenConfig().getActualMd(adSdk, adFormat));
            if (controller != null && controller.isAvailable()) {
                ReflectionResult<String> unitId = ContentExtractor.findFirst(provider.getFullscreenUnitControllerString(), controller, placementId, config.getPlacementConfig().getActualMd(adSdk, adFormat));
                return unitId != null;
            }
            return false;
        } else {
            return isSpotReady(spot);
        }
    }

}
