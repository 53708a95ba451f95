/*
 * Everything the SDK knows about one ad impression, or one event it reports: the ad's ids, networks and
 * format, what was read from its WebView (tag, HTML, URL), and for events their name, category and
 * message. It builds the JSON bodies that the init, report, view-time and event requests send.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields stay null until they are set. The builders add them with putOpt, which leaves out a key
 * whose value is null, so an unset field is simply absent from the body.
 */
public class AdMarkup {
    private String adUnitId;
    private AdSdk adSdk;
    private AdSdk sdk;
    private AdSdk mediationSdk;
    private AdFormat adFormat;
    private AdFormat requestedAdFormat;
    private AdFormat displayFormat;
    private AdFormatConfig adFormatConfig;
    private AdType2 requestListener;
    private String adapterClass;
    private String networkPlacement;
    private String adSdkVersion;
    private String adId;
    private String creativeId;
    private String tag;
    private String lineItemTag;
    private String html;
    private String url;
    private String videoUrl;
    private AdSignal adSignal;
    private AdCallbackPayload callbackPayload;
    private String adContent;
    private String markup;
    private String signalResult;
    private JSONObject processedData;
    /**
     * Each instance draws its own random id. The copy constructors replace it with a new random id
     * or with the one they are given.
     */
    private UUID impressionId = UUID.randomUUID();
    private boolean stopped;
    /**
     * Only the ad constructor sets this to true. The copy constructors go through the ad
     * constructor, so every copy has it true. buildBase adds the session fields only when it is
     * true.
     */
    private final boolean withSession;
    private String eventName;
    private String message;
    private ErrorCategory category;
    public String details;
    private String source;
    private String type;
    private String identifier;
    private Map<String, String> attributes;

    /** The markup of an ad of this unit and network. */
    public AdMarkup(String adUnitId, AdSdk adSdk) {
        this.adUnitId = adUnitId;
        this.adSdk = adSdk;
        this.withSession = true;
    }

    /** The markup of a request that isn't about an ad (a configuration request), with or without the session. */
    public AdMarkup(boolean withSession) {
        // All ad fields stay null here, so build() sends only the base plus the event fields.
        this.withSession = withSession;
    }

    /** A copy for the next impression of the same ad: same ad, a new impression id. */
    public AdMarkup(AdMarkup other) {
        this(other, UUID.randomUUID());
    }

    /**
     * Not copied: callbackPayload, markup, signalResult, processedData, stopped and the event
     * fields. The new impression's body therefore has no detection, signal, data or event fields
     * until they are set again.
     */
    public AdMarkup(AdMarkup other, UUID impressionId) {
        // Delegating to the ad constructor copies the unit and the network and fixes withSession
        // to true.
        this(other.adUnitId, other.adSdk);
        sdk = other.sdk;
        mediationSdk = other.mediationSdk;
        adFormat = other.adFormat;
        requestedAdFormat = other.requestedAdFormat;
        displayFormat = other.displayFormat;
        adFormatConfig = other.adFormatConfig;
        requestListener = other.requestListener;
        adapterClass = other.adapterClass;
        networkPlacement = other.networkPlacement;
        adSdkVersion = other.adSdkVersion;
        adId = other.adId;
        creativeId = other.creativeId;
        tag = other.tag;
        lineItemTag = other.lineItemTag;
        html = other.html;
        url = other.url;
        videoUrl = other.videoUrl;
        adSignal = other.adSignal;
        adContent = other.adContent;
        // This runs last, so it replaces the random id drawn by the field initializer.
        this.impressionId = impressionId;
    }

    public String getAdUnitId() { return adUnitId; }
    public AdSdk getAdNetwork() { return adSdk; }
    public void setAdSdk(AdSdk adSdk) { this.adSdk = adSdk; }
    public AdSdk getSdk() { return sdk; }
    public void setSdk(AdSdk sdk) { this.sdk = sdk; }
    public void setMediationSdk(AdSdk mediationSdk) { this.mediationSdk = mediationSdk; }
    public AdFormat getAdFormat() { return adFormat; }
    public void setAdFormat(AdFormat adFormat) { this.adFormat = adFormat; }
    public void setRequestedAdFormat(AdFormat requestedAdFormat) { this.requestedAdFormat = requestedAdFormat; }
    public void setDisplayFormat(AdFormat displayFormat) { this.displayFormat = displayFormat; }
    public void setAdFormatConfig(AdFormatConfig adFormatConfig) { this.adFormatConfig = adFormatConfig; }
    public void setRequestListener(AdType2 requestListener) { this.requestListener = requestListener; }
    public void setAdapterClass(String adapterClass) { this.adapterClass = adapterClass; }
    public void setNetworkPlacement(String networkPlacement) { this.networkPlacement = networkPlacement; }
    /**
     * The network's placement wins. With networkPlacement null and unit "u1", the result is "u1".
     */
    public String getPlacementId() { return networkPlacement != null ? networkPlacement : adUnitId; }
    public void setAdSdkVersion(String adSdkVersion) { this.adSdkVersion = adSdkVersion; }
    public void setAdId(String adId) { this.adId = adId; }
    /**
     * The first non-null of creativeId, tag and adId. For example, creativeId null and tag "t1"
     * give "t1", so buildAd can send the tag as both creative_id and tag.
     */
    public String getCreativeId() { return creativeId != null ? creativeId : tag != null ? tag : adId; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getLineItemTag() { return lineItemTag; }
    public void setLineItemTag(String lineItemTag) { this.lineItemTag = lineItemTag; }
    public String getHtml() { return html; }
    public void setHtml(String html) { this.html = html; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setAdSignal(AdSignal adSignal) { this.adSignal = adSignal; }
    public void setCallbackPayload(AdCallbackPayload callbackPayload) { this.callbackPayload = callbackPayload; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public void setAdContent(String adContent) { this.adContent = adContent; }
    public String getMarkup() { return markup; }
    public void setSignalResult(String signalResult) { this.signalResult = signalResult; }
    public JSONObject getProcessedData() { return processedData; }
    public void setProcessedData(JSONObject processedData) { this.processedData = processedData; }
    public UUID getImpressionId() { return impressionId; }
    public void markStopped() { stopped = true; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public void setCategory(ErrorCategory category) { this.category = category; }
    public void setDetails(String details) { this.details = details; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public Map<String, String> getAttributes() { return attributes; }
    public void setAttributes(Map<String, String> attributes) { this.attributes = attributes; }

    /** The session and the app: part of every body. */
    public JSONObject buildBase() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("sdk_ver", "2.23.0");
        body.put("platform", "android");
        // The session, app, version and user agent are read from SessionManager only for markups
        // built with a session.
        if (withSession) {
            SessionManager session = SessionManager.INSTANCE;
            body.put("session", session.getSessionUuid().toString());
            body.put("app", session.getPackageName());
            body.put("app_ver", session.getAppVersion());
            body.put("ua", session.getUserAgent());
        }
        return body;
    }

    /** The ad: ids, networks, format and what was read from it. */
    public JSONObject buildAd() throws JSONException {
        // Every ad body starts from the base, so it also carries sdk_ver, platform and, when
        // enabled, the session fields.
        JSONObject body = buildBase();
        body.put("imp_id", impressionId.toString());
        body.putOpt("ad_unit", adUnitId);
        if (adSdk != null) body.put("ad_network", adSdk.getId());
        // The "mediation" key takes the sdk field.
        if (sdk != null) body.put("mediation", sdk.getId());
        if (adFormat != null) body.put("ad_format", adFormat.getId());
        body.putOpt("adapter", adapterClass);
        body.putOpt("placement", networkPlacement);
        body.putOpt("ad_id", adId);
        body.putOpt("creative_id", getCreativeId());
        body.putOpt("tag", tag);
        body.putOpt("line_item", lineItemTag);
        body.putOpt("url", url);
        body.putOpt("video_url", videoUrl);
        body.putOpt("signal", signalResult);
        body.putOpt("data", processedData);
        // The bidder, price and currency are written only when a signal was set. Each one is still
        // left out if it is null.
        if (adSignal != null) {
            body.putOpt("bidder", adSignal.getBidder());
            body.putOpt("price", adSignal.getValue());
            body.putOpt("currency", adSignal.getCurrency());
        }
        // The detection payload is nested as its own JSON object under "detection".
        if (callbackPayload != null) body.put("detection", callbackPayload.toJson());
        body.putOpt("content", adContent);
        return body;
    }

    /** The body of the impression (init) request. */
    public JSONObject getBody() {
        // A JSONException gives an empty object, never a partly filled body.
        try {
            return buildAd();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The body of a report of this ad: a block, a sample, with its HTML or not. */
    public JSONObject buildReportBody(boolean isBlock, boolean isSample, boolean isHtmlRequest) {
        try {
            JSONObject body = buildAd();
            body.put("sample", isSample);
            body.put("block", isBlock);
            // The HTML is sent only when asked for, and adContent stands in for it. With html null
            // and adContent "x", "html" is "x". With both null, the key is absent.
            if (isHtmlRequest) body.putOpt("html", html != null ? html : adContent);
            return body;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The body of the report of how long the ad was on screen. */
    public JSONObject buildViewTimeBody(long viewTimeMillis) {
        try {
            JSONObject body = buildAd();
            // The time on screen is in milliseconds and is added to the full ad body.
            body.put("view_time", viewTimeMillis);
            return body;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The body of an event (an error or a report the SDK sends about itself). */
    public JSONObject build() {
        try {
            // The ad fields are included when the unit or the network is known. Otherwise the body
            // holds only the base, which is just sdk_ver and platform for a markup built without a
            // session.
            JSONObject body = adUnitId != null || adSdk != null ? buildAd() : buildBase();
            body.putOpt("event", eventName);
            if (category != null) body.put("category", category.name());
            body.putOpt("message", message);
            body.putOpt("details", details);
            body.putOpt("source", source);
            body.putOpt("type", type);
            body.putOpt("identifier", identifier);
            // The attribute map is turned into a nested JSON object of its entries.
            if (attributes != null) body.put("attributes", new JSONObject(attributes));
            return body;
        } catch (JSONException e) {
            // On any JSONException the whole event body is dropped and an empty object is
            // returned.
            return new JSONObject();
        }
    }
}
