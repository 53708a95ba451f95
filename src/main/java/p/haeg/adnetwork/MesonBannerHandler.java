/*
 * Banner handler for the Meson network that only forwards metadata from its AdResponseData and
 * reads no data from the ad itself. Markup, request id and data source are always null, and the
 * lifecycle callbacks do nothing. release detaches any hierarchy listener from the ad view before
 * clearing the wrapper's references.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class MesonBannerHandler extends DefaultNetworkAdapter {


    public final WeakReference<Object> adRef;
    public final AdResponseData adWrapper;
    public final BannerConfig2 options;

    public MesonBannerHandler(Object mesonBannerAd, AdResponseData adWrapper, BannerConfig2 options) {
        this.adRef = new WeakReference<>(mesonBannerAd);
        this.adWrapper = adWrapper;
        this.options = options;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.MESON;
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public ViewGroup getAdContainer() {
        // Null when the wrapper's ad reference is not a ViewGroup.
        return adWrapper.getAdRef() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementId();
    }

    @Override
    public String getNetworkPlacement() {
        return adWrapper.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adWrapper.getFormatConfig(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adWrapper.getSdk();
    }

    @Override
    public void destroy() {
        // The hierarchy-change listener is removed and the weak reference cleared only when the ad
        // is still alive and is a ViewGroup; otherwise adRef is left as it is.
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            adRef.clear();
        }
        // Runs in every case, whether or not the ad view was found.
        adWrapper.clearReferences();
    }

    @Override
    public String resolveAdId(Object customEvent) {
        // Returns the wrapper's content, or null when it is empty, so callers never get an empty
        // string from this method.
        return !TextUtils.isEmpty(adWrapper.getAdUnitIdForSdk(getSdk(), getAdSdk())) ? adWrapper.getAdUnitIdForSdk(getSdk(), getAdSdk()) : null;
    }

    @Override
    public AdDataSource<?> getDataHolder() {
        return null;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public void onAdLoaded(Object customEvent) {

    }

    @Override
    public String getAdapterClass() {
        return null;
    }
}
