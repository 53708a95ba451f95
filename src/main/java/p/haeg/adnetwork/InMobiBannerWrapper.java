/*
 * Adapts an InMobi banner. The ad is held weakly, AdResponseData supplies placement, SDK, error
 * and format config, and an AdWrapper built from the banner config supplies content, impression id
 * and the creative id used as markup fallback. Every method dereferences adHolder, so a null
 * holder already fails in the constructor.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class InMobiBannerWrapper extends DefaultNetworkAdapter {

    public final AdWrapper jsonAdapter;
    public final AdResponseData adHolder;
    public final WeakReference<Object> adRef;

    public InMobiBannerWrapper(Object ad, AdResponseData adHolder, BannerAdConfig2 config) {
        adRef = new WeakReference<>(ad);
        this.adHolder = adHolder;
        jsonAdapter = new AdWrapper(config, adHolder.getSdk(), AdFormat.BANNER, AdObjectType.INMOBI_BANNER_JSON);
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adHolder.getAdRef() instanceof ViewGroup ? (ViewGroup) adHolder.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return adHolder.getPlacementId();
    }

    @Override
    public AdDataSource getDataHolder() {
        return jsonAdapter;
    }

    @Override
    public String getVersion() {
        return jsonAdapter.getPubContent();
    }

    @Override
    public String getAdapterClass() {
        return jsonAdapter.getImpressionId();
    }

    @Override
    public String getNetworkPlacement() {
        return adHolder.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adHolder.getFormatConfig(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adHolder.getSdk();
    }

    @Override
    public void onActivityAttached(Activity activity) {

    }

    @Override
    public void onAdLoaded(Object object) {
        // Each load replaces the wrapper's reference with a new weak one.
        jsonAdapter.fetchData(new WeakReference<>(object));
    }

    @Override
    public String resolveAdId(Object ad) {
        // Uses the holder's resolved markup when it is non-empty, otherwise the creative id;
        // resolveAdContent is called twice when it is used.
        return !TextUtils.isEmpty(adHolder.getAdUnitIdForSdk(getSdk(), getAdSdk())) ? adHolder.getAdUnitIdForSdk(getSdk(), getAdSdk()) : jsonAdapter.getCreativeId();
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onAdShown() {

    }

    /**
     * Detaches the hierarchy listener from a banner view and clears the reference and both
     * helpers. The final fields keep pointing at the cleared objects.
     */
    @Override
    public void destroy() {
        if (adRef.get() != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
        }
        adRef.clear();
        jsonAdapter.clear();
        adHolder.clearReferences();

    }


    @Override
    public String getCreativeId() {
        return jsonAdapter.getCreativeId();
    }
}
