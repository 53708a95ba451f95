/*
 * Adapts a native ad for verification. Ad data is fetched into a NativeAdHolder built for the
 * response's SDK and the NATIVE format, while placement, config and SDK come from the
 * AdResponseData. Several members return null or do nothing, so this wrapper provides no version
 * string, container, creative id or adapter class.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class NativeAdWrapper2 extends AbstractAdWrapper {

    public final AdResponseData adContext;
    public final NativeAdHolder nativeAdHolder;
    public final AdSdk adSdk;

    public NativeAdWrapper2(AdSdk adSdk, AdResponseData adContext, ReflectionIds loaderCallback) {
        this.adSdk = adSdk;
        this.adContext = adContext;
        // The holder uses the response's SDK, not the adSdk argument, which only getAdSdk returns.
        nativeAdHolder = new NativeAdHolder(adContext.getSdk(), AdFormat.NATIVE, loaderCallback);
    }

    @Override
    public AdSdk getAdSdk() {
        return adSdk;
    }

    @Override
    public void onPrepare() {
        nativeAdHolder.prepare();
    }

    @Override
    public String getAdUnitId() {
        return adContext.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return nativeAdHolder;
    }

    @Override
    public AdType2 getAdapterInfo() {
        // Decided on each call from whether the holder found video.
        return nativeAdHolder.hasVideo() ? AdType2.UNIFIED_NATIVE_AD_WITH_VIDEO : AdType2.UNIFIED_NATIVE_AD;
    }

    @Override
    public String getNetworkPlacement() {
        // The network placement reported is the context's error message value.
        return adContext.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adContext.getFormatConfig(AdFormat.NATIVE);
    }

    @Override
    public AdSdk getSdk() {
        return adContext.getSdk();
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The holder receives only a weak reference to the ad.
        nativeAdHolder.fetchData(new WeakReference<>(ad));
    }

    @Override
    public String resolveAdId(Object object) {
        return nativeAdHolder.getAdId(object);
    }

    @Override
    public void destroy() {
        // The holder is cleared before the context drops its references.
        nativeAdHolder.clear();
        adContext.clearReferences();
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public String getVersion() {
        // processAdContent treats a null version as no content and reports the ad as not verified.
        return null;
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }


}
