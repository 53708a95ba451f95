/*
 * Holds a Facebook native ad's response data and a NativeAdResponse tracker that parses the loaded
 * ad object. Most getters delegate to either the response data or the tracker, and the HTML, video
 * URL and container getters always return null.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class FacebookNativeAd extends AbstractAdWrapper {

    public final NativeAdResponse nativeTracker;
    public final AdResponseData adData;

    public FacebookNativeAd(AdResponseData adData) {
        this.adData = adData;
        // The tracker is created for the response's SDK, the NATIVE format and the Facebook native
        // JSON object type.
        nativeTracker = new NativeAdResponse(adData.getSdk(), AdFormat.NATIVE, AdObjectType.FACEBOOK_NATIVE_JSON);
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Override
    public void onPrepare() {
        // onDestroy only reloads the tracker. onRelease is the path that releases the tracker and
        // clears the response references.
        nativeTracker.prepare();
    }

    @Override
    public String getAdUnitId() {
        return adData.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return nativeTracker;
    }

    @Override
    public AdType2 getAdapterInfo() {
        return AdType2.NATIVE_AD;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // The tracker receives only a weak reference, so it does not by itself keep the loaded ad
        // object alive.
        nativeTracker.fetchData(new WeakReference<>(adObject));
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getCreativeId() {
        // The raw data is the tracker's request id.
        return nativeTracker.getRequestId();
    }

    @Override
    public String getNetworkPlacement() {
        return adData.getErrorMessage();
    }

    @Override
    public String getAdapterClass() {
        return null;
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adData.getFormatConfig(AdFormat.NATIVE);
    }

    @Override
    public AdSdk getSdk() {
        return adData.getSdk();
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void destroy() {
        super.destroy();
        nativeTracker.release();
        adData.clearReferences();
    }

    @Override
    public String resolveAdId(Object o) {
        // The argument is ignored, and the markup is always the tracker's data source.
        return nativeTracker.getDataSource();
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }
}
