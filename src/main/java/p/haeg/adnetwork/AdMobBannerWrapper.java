/*
 * Adapts an AdMob banner to AdAdapter using a weak reference to the ad, its AdResponseData and a
 * data extractor. Getters fall back to null, empty or default values once destroy has cleared the
 * holder and extractor. getAdMarkup prefers resolved content over text extracted from the ad
 * object.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdMobBannerWrapper extends DefaultNetworkAdapter implements AdAdapter {

    public AdResponseData adHolder;
    public final WeakReference<Object> adRef;
    public AbstractAdDataExtractor<Object> listener;

    public AdMobBannerWrapper(Object ad, AdResponseData adHolder, AbstractAdDataExtractor<Object> listener) {
        adRef = new WeakReference<>(ad);
        this.adHolder = adHolder;
        this.listener = listener;
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.ADMOB;
    }

    @Override
    public ViewGroup getContainerView() {
        // Null after destroy, or when the stored ad reference is not a ViewGroup.
        return adHolder == null ? null : adHolder.getAdRef() instanceof ViewGroup ? (ViewGroup) adHolder.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return adHolder != null ? adHolder.getPlacementId() : "";
    }

    @Override
    public AdDataSource<?> getDataSource() {
        return listener;
    }


    @Override
    public AdType2 getAdType() {
        return listener == null ? null : listener.getAdType();
    }

    @Override
    public String getAdContent() {
        return listener == null ? null : listener.getAdContent();
    }

    @Override
    public String getImpressionId() {
        return null;
    }

    @Override
    public String getErrorMessage() {
        return adHolder == null ? null : adHolder.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        // Without a holder, a new default banner config is returned.
        return adHolder != null ? adHolder.getFormatConfig(AdFormat.BANNER) : new AdFormatConfig(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adHolder != null ? adHolder.getSdk() : AdSdk.NONE;
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void onAdLoaded(Object object) {
        // Gives the extractor the same weak reference, so the ad is never held strongly.
        if (listener != null)
            listener.setAdRef(adRef);
    }

    @Override
    public String getAdMarkup(Object ad) {
        // Markup resolved from the holder wins. When it is empty, the extractor parses the ad
        // object; any failure, including the cast to AdMobBannerDataExtractor, is logged and
        // ignored, and the extractor's data source is still returned.
        String markup = null;
        if (adHolder != null)
            markup = adHolder.resolveAdContent(getSdk(), getAdSdk());
        if (listener == null) {
            return markup == null ? "" : markup;
        }
        if (TextUtils.isEmpty(markup)) {
            try {
                ((AdMobBannerDataExtractor)listener).extractFromText(ad);
            } catch (Exception ignored) {
                Logger2.ignoreException(ignored);
            }
            return listener.getDataSource();
        } else {
            return markup;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public String getAdUrl() {
        return null;
    }

    @Override
    public void destroy() {

        // Removes the hierarchy listener from the banner view, then nulls holder and extractor so
        // later getters take their fallback branches.
        if (adRef != null && adRef.get() instanceof ViewGroup) {
            ((ViewGroup) adRef.get()).setOnHierarchyChangeListener(null);
            adRef.clear();
        }

        if (adHolder != null) {
            adHolder.clearReferences();
            adHolder = null;
        }
        listener = null;
    }
}
