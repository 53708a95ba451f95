package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class NativeAdResponse extends AdWrapperBase<Object> {

    public JSONObject response;
    public NativeAdapter nativeAdapter;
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
    public void load(WeakReference<Object> adRef) {
        if (adRef.get() == null) {
            return;
        }
        response = ResponseExtractor.findJson(
                parser,
                adRef.get(),
                nativeAdapter.getConfig().getMe(),
                nativeAdapter.getConfig().getKeys(),
                nativeAdapter.getConfig().getActualMd(sdk, adFormat));
    }

    @Override
    public AdType2 getAdType() {
        if (response == null) {
            return AdType2.UNKNOWN;
        }
        String videoUrl = response.optString("video_url", "");
        if (videoUrl.isEmpty()) {
            return AdType2.UNKNOWN;
        } else {
            return AdType2.VIDEO;
        }
    }

    @Override
    public String getDataSource() {
        return response != null ? response.optString("ct", null) : null;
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
        return response != null ? response.optString("request_id") : null;
    }

    public final void loadAdapter() {
        nativeAdapter = (NativeAdapter) AdSdkRegistry.getInstance().getAdObject(AdSdk.FACEBOOK, AdFormat.NATIVE);
    }

    @Override
    public void reloadAdapter() {
        loadAdapter();
    }
}
