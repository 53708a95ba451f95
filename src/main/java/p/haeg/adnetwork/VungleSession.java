/*
 * Exposes a Vungle ad's details to the monitoring layer. It extends activity monitoring with the
 * given activity classes and answers AdInfoProvider queries from two sources: the VungleAdData and
 * the AdResponseData wrapper. The ad is held weakly, onAdLoaded fills adData from it, and destroy
 * clears both the reference and the wrapper's references.
 */
package p.haeg.adnetwork;

import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class VungleSession extends AdActivityMonitor implements AdInfoProvider {

    public final WeakReference<Object> adRef;
    public final AdFormat adFormat;
    public final AdResponseData adWrapper;
    public final VungleAdData adData;

    public VungleSession(Object ad, List<String> activityClasses, AdResponseData adWrapper, AdFormat adFormat,
                            VungleAdData adData, EventBus2 eventBus) {
        super(activityClasses, eventBus);
        // Weak, so the session does not keep the ad alive.
        this.adRef = new WeakReference<>(ad);
        this.adWrapper = adWrapper;
        this.adFormat = adFormat;
        this.adData = adData;
    }

    @Override
    public String getAdId(Object data2) {
        // The data2 argument is ignored; the id always comes from adData.
        return adData.getDataSource();
    }

    @Override
    public AdType2 getAdapterInfo() {
        return adData.getContentType();
    }

    @Override
    public AdSdk getSdk() {
        return AdSdk.VUNGLE;
    }

    @Override
    public ViewGroup getAdContainer() {
        // Returns the wrapped ad reference only when it is a ViewGroup, and null otherwise.
        if (adWrapper.getAdRef() instanceof ViewGroup) {
            return (ViewGroup) adWrapper.getAdRef();
        }
        return null;
    }

    @Override
    public String getAdTitle() {
        return adData.getTitle();
    }

    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementId();
    }

    @Override
    public AdDataSource<?> getAdPayload() {
        return adData;
    }

    @Override
    public AdJsonType getAdMetadata() {
        return adData.getAdJsonType();
    }

    @Override
    public String getAdCreative() {
        return adData.getHtmlContent();
    }

    @Override
    public String getAdSize() {
        // Under this name the code returns adData's getAdUnitId value.
        return adData.getAdUnitId();
    }

    @Override
    public String getAdUnit() {
        // Under this name the code returns the wrapper's getErrorMessage value.
        return adWrapper.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdTracker() {
        return adWrapper.getFormatConfig(adFormat);
    }

    @Override
    public AdSdk getAdNetwork() {
        return adWrapper.getSdk();
    }

    @Override
    public void onCleanup() {
    }

    @Override
    public void onAdLoaded(Object ad) {
        // Passes the weak reference, and adData reads the ad from it.
        adData.populateFromAd(adRef);
    }

    @Override
    public void destroy() {
        // The parent is torn down first, then the ad reference and the wrapper's references are
        // cleared.
        super.destroy();
        this.adRef.clear();
        this.adWrapper.clearReferences();
    }

}
