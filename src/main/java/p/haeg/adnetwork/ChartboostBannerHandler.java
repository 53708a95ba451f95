/*
 * Banner handler for Chartboost that hands data extraction to a ChartboostAdapter built from the
 * given settings. onAdLoaded passes the weak ad reference to that adapter, after which getMarkup
 * and getAdContent read from it. The same adapter is returned as the data source, and the other
 * metadata comes from AdResponseData.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostBannerHandler extends DefaultNetworkAdapter {


    public final WeakReference<Object> adRef;
    public final AdResponseData adWrapper;
    public final ChartboostAdapter chartboostAdapter;

    public ChartboostBannerHandler(Object chartboostBanner, AdResponseData adWrapper, ChartboostBannerSettings options) {
        this.adRef = new WeakReference<>(chartboostBanner);
        this.adWrapper = adWrapper;
        this.chartboostAdapter = new ChartboostAdapter(options);
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.CHARTBOOST;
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
        return adWrapper.getAdRef() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementId();
    }

    @Override
    public String getVersion() {
        return chartboostAdapter == null ? null : chartboostAdapter.getData();
    }

    @Override
    public String getCreativeId() {
        // No request id is reported for this network.
        return null;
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
    public void onAdLoaded(Object obj) {
        // Must run before getMarkup and getAdContent can return loaded data.
        chartboostAdapter.fetchData(adRef);
    }

    @Override
    public String resolveAdId(Object customEvent) {
        // Returns an empty string when there is no adapter, unlike getMarkup, which returns null
        // in that case.
        return chartboostAdapter == null ? "" : chartboostAdapter.getAdContent();
    }

    @Override
    public void destroy() {
        // Only the ad reference and the wrapper are cleared here.
        adRef.clear();
        adWrapper.clearReferences();
    }

    @Override
    public AdDataSource<?> getDataHolder() {
        return chartboostAdapter;
    }

    @Override
    public String getAdapterClass() {
        return null;
    }
}
