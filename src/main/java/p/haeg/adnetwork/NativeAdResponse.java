/*
 * Pulls one JSON object out of an ad with JsonFieldSearcher, guided by the tag details of the
 * adapter registered for FACEBOOK/NATIVE, and answers queries from that object. The adapter is
 * looked up in the constructor and again by prepare. Until fetchData succeeds, the getters return
 * their empty defaults. release clears the object again.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/** A Facebook native ad's JSON (the FACEBOOK/NATIVE config's "tag" rule): creative id "ct", video_url, request_id. */
public class NativeAdResponse extends AbstractAdDataExtractor<Object> {

    public JSONObject response;
    public AdConfigBase nativeAdapter;
    public final AdSdk sdk;
    public final AdFormat adFormat;
    public final AdObjectType parser;

    public NativeAdResponse(AdSdk sdk, AdFormat adFormat, AdObjectType parser) {
        this.sdk = sdk;
        this.adFormat = adFormat;
        this.parser = parser;
        loadAdapter();
    }

    @Override
    public void fetchData(WeakReference<Object> adRef) {
        // Returns without change when the ad has been collected or no adapter or tag config
        // exists, so any earlier response stays in place.
        if (adRef.get() == null || nativeAdapter == null || nativeAdapter.getTagDetails() == null) {
            return;
        }
        RefJsonConfigAdNetworksDetails tag = nativeAdapter.getTagDetails();
        // The search uses the tag's settings for this SDK and format; a failed search leaves
        // response null.
        response = JsonFieldSearcher.findJson(parser, adRef.get(), tag.getMe(), tag.getKeys(), tag.getActualMd(sdk, adFormat));
    }

    @Override
    public AdType2 getAdType() {
        if (response == null) {
            return AdType2.UNKNOWN;
        }
        // A non-empty video_url means VIDEO; a missing or empty one means UNKNOWN.
        String videoUrl = response.optString("video_url", "");
        if (videoUrl.isEmpty()) {
            return AdType2.UNKNOWN;
        } else {
            return AdType2.VIDEO;
        }
    }

    @Override
    public String getDataSource() {
        // Returns "" both with no response and with no "ct" key.
        return response != null ? response.optString("ct", "") : "";
    }

    @Override
    public Object getData() {
        return response;
    }

    @Override
    public void release() {
        response = null;
    }

    public String getRequestId() {
        // Unlike the other getters, this returns null when there is no response; optString returns
        // "" when the key is missing.
        return response != null ? response.optString("request_id") : null;
    }

    public final void loadAdapter() {
        // The lookup is always FACEBOOK/NATIVE, whatever sdk and adFormat this instance holds;
        // those two are only passed to getActualMd.
        nativeAdapter = (AdConfigBase) AdSdkRegistry.getInstance().getAdObject(AdSdk.FACEBOOK, AdFormat.NATIVE);
    }

    public void reloadAdapter() {
        loadAdapter();
    }

    @Override
    public void prepare() {
        reloadAdapter();
    }
}
