/*
 * Banner network adapter that reports AdSdk.UNITY. Most values come from its AdResponseData, while
 * the creative ID and data source come from a BannerHelper built from the banner config and that
 * data's SDK. onAdLoaded and resolveAdId fill the helper from an ad reference. destroy clears the
 * ad reference, releases the helper and clears the config's references.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class UnityBannerAd extends DefaultNetworkAdapter {
    public final WeakReference<Object> adRef;
    public final BannerHelper bannerHelper;
    public final AdResponseData config;

    public UnityBannerAd(Object ad,AdResponseData config,BannerConfig4 bannerConfig) {
        adRef = new WeakReference<>(ad);
        this.config=config;
        bannerHelper = new BannerHelper(bannerConfig, config.getSdk());
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.UNITY;
    }

    @Override
    public void onPrepare() {
        bannerHelper.prepare();
    }

    @Override
    public ViewGroup getAdContainer() {
        // Only a ViewGroup ad reference serves as the container; anything else, null included,
        // gives null.
        return config.getAdRef() instanceof ViewGroup ? (ViewGroup) config.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return config.getPlacementId();
    }

    @Override
    public String getAdapterClass() {
        return  null;
    }

    @Override
    public AdDataSource getDataHolder() {
        return bannerHelper;
    }

    @Override
    public String getCreativeId() {
        return bannerHelper.getAdId(adRef.get());
    }

    @Override
    public String getNetworkPlacement() {
        return config.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return config.getFormatConfig(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return config.getSdk();
    }

    @Override
    public void onAdLoaded(Object ad) {
        bannerHelper.fetchData(adRef);
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public String resolveAdId(Object ad) {
        // The configured ad unit ID for this SDK and AdSdk.UNITY wins. Only when it is null or
        // empty is the passed ad fetched through a fresh weak reference and the helper's data
        // source returned.
        if(!TextUtils.isEmpty(config.getAdUnitIdForSdk(getSdk(),getAdSdk()))){
            return config.getAdUnitIdForSdk(getSdk(),getAdSdk());
        }

        bannerHelper.fetchData(new WeakReference<>(ad));
        return bannerHelper.getDataSource();
    }

    @Override
    public void destroy() {
        adRef.clear();
        bannerHelper.release();
        config.clearReferences();

    }
}
