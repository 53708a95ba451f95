package p.haeg.adnetwork;

import android.net.Uri;
import android.text.TextUtils;

import com.appharbr.sdk.engine.AdBlockReason;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detection rules of the block list the SDK loaded (MediationHub's block list config): a URL on one of its
 * "domains" (or their subdomains), or a click URL on one of its "clkDomains", is blocked and reported; the value a
 * domain maps to is the id of the block reason.
 */
public class DetectionSetProvider {
    public static final AdCallbackPayload NO_DETECTION = new AdCallbackPayload(null, Decision.NONE, null);

    /** The detection for one URL the ad loads (or leads to, with type "click"). */
    public AdCallbackPayload evaluate(String url, String type) {
        if (TextUtils.isEmpty(url)) return NO_DETECTION;
        BlocklistRemoteConfig config = MediationHub.INSTANCE.getBlockListConfig();
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) return NO_DETECTION;
        AdCallbackPayload detection = match(url, host, config.getDomains(), AdBlockReason.BLOCKED_DOMAIN);
        if (detection == null && "click".equalsIgnoreCase(type)) {
            detection = match(url, host, config.getClickDomains(), AdBlockReason.BLOCKED_LANDING_PAGE);
        }
        return detection != null ? detection : NO_DETECTION;
    }

    public AdCallbackPayload findByUrl(String url) throws JSONException {
        return evaluate(url, null);
    }

    /** The detections among the URLs an ad's data holds; values under a key with "click" are click URLs. */
    public Set<AdCallbackPayload> getDetectionSet(JSONObject adData) throws JSONException {
        Set<AdCallbackPayload> detections = new LinkedHashSet<>();
        collect(adData, null, detections);
        return detections;
    }

    private void collect(Object value, String key, Set<AdCallbackPayload> detections) {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String name = keys.next();
                collect(json.opt(name), name, detections);
            }
        } else if (value instanceof org.json.JSONArray) {
            org.json.JSONArray array = (org.json.JSONArray) value;
            for (int i = 0; i < array.length(); i++) collect(array.opt(i), key, detections);
        } else if (value instanceof String || value instanceof Uri) {
            String type = key != null && key.toLowerCase().contains("click") ? "click" : null;
            for (String url : ClassAvailability.getUrlCandidates(value.toString())) {
                AdCallbackPayload detection = evaluate(url, type);
                if (detection.getAction() != Decision.NONE) detections.add(detection);
            }
        }
    }

    private AdCallbackPayload match(String url, String host, JSONObject domains, AdBlockReason fallback) {
        if (domains == null) return null;
        for (Iterator<String> names = domains.keys(); names.hasNext(); ) {
            String domain = names.next();
            if (host.equalsIgnoreCase(domain) || host.toLowerCase().endsWith("." + domain.toLowerCase())) {
                AdBlockReason reason = AdBlockReason.valueFrom(domains.optInt(domain));
                return new AdCallbackPayload(url, Decision.BLOCK_AND_SEND, reason != null ? reason : fallback);
            }
        }
        return null;
    }

    public void release() {
    }

    public void destroy() {
    }
}
