/*
 * Wraps an IronSource banner for monitoring. Unlike the rewarded adapters, it keeps its own weak
 * reference to the banner view and extracts data from that view rather than from the loaded ad
 * object. The holder is built with the placement id, prepared by onPrepare, and is the source of
 * the ad id. Destroy detaches the view's hierarchy listener before the reference, holder and
 * response data are released.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceBannerAdapter extends DefaultNetworkAdapter {

    public final WeakReference<Object> adViewRef;
    public final AdResponseData adUnit;
    public final IronSourceBannerHolder adHolder;

    public IronSourceBannerAdapter(Object adView, AdResponseData adUnit, IronSourceBannerConfig eventTriggers) {
        this.adViewRef = new WeakReference<>(adView);
        this.adUnit = adUnit;
        // The holder receives the banner config, SDK, banner format and placement id.
        this.adHolder = new IronSourceBannerHolder(eventTriggers, adUnit.getSdk(), AdFormat.BANNER, adUnit.getPlacementId());
    }

    @Override
    public void destroy() {
        // Only a still-reachable ViewGroup can have its hierarchy listener removed.
        if (adViewRef.get() != null && adViewRef.get() instanceof ViewGroup) {
            ((ViewGroup) adViewRef.get()).setOnHierarchyChangeListener(null);
        }
        adViewRef.clear();
        adHolder.release();
        adUnit.clearReferences();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public void onPrepare() {
        adHolder.prepare();
    }

    @Override
    public ViewGroup getAdContainer() {
        // Null once the view is collected or when it is not a ViewGroup.
        return adViewRef.get() instanceof ViewGroup ? (ViewGroup) adViewRef.get() : null;
    }

    @Override
    public String getAdUnitId() {
        return adUnit.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return adHolder;
    }

    @Override
    public void onActivityAttached(Activity activity) {
    }

    @Override
    public String getCreativeId() {
        return null;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }

    @Override
    public String getNetworkPlacement() {
        return adUnit.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adUnit.getFormatConfig(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(Object ad) {
        // The argument is ignored; extraction runs on the stored banner view reference.
        adHolder.fetchData(adViewRef);
    }

    @Override
    public void onAdShown() {
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String resolveAdId(Object context) {
        // The ad id comes from the holder's data source, not from the context argument.
        return adHolder.getDataSource();
    }

}
