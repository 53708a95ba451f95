/*
 * Wraps a loaded InMobi rewarded ad for monitoring. The ad is held weakly through the parent
 * monitor, while placement, SDK, container and format config come from the response data. An
 * AdWrapper built from the rewarded config supplies the creative and impression ids once
 * onAdLoaded has fed it a weak reference to the ad. resolveAdId prefers the SDK-specific unit id
 * and falls back to the wrapper's creative id.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class InMobiRewardedAdapter2 extends AdActivityMonitor {

    public final AdResponseData adUnit;
    public final AdWrapper adHolder;

    public InMobiRewardedAdapter2(Object ad, List<String> eventTriggers, AdResponseData adUnit, RewardedAdConfig rewardedAdConfig, EventBus2 eventBus) {
        super(eventTriggers, eventBus);

        setAdViewRef(new WeakReference<>(ad));
        this.adUnit = adUnit;
        // The wrapper is built from the config, the response's SDK, the rewarded format and the
        // InMobi JSON object type.
        this.adHolder = new AdWrapper(rewardedAdConfig, adUnit.getSdk(), AdFormat.REWARDED, AdObjectType.INMOBI_REWARDED_JSON);
    }

    @Override
    public void destroy() {
        super.destroy();
        // The parent is released first, then the wrapper's data, then the response data's
        // references.
        adHolder.clear();
        adUnit.clearReferences();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.INMOBI;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public ViewGroup getAdContainer() {
        // Returns null unless the response's ad reference is a ViewGroup.
        return adUnit.getAdRef() instanceof ViewGroup ? (ViewGroup) adUnit.getAdRef() : null;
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
    public String getCreativeId() {
        return adHolder.getCreativeId();
    }

    @Override
    public String getAdapterClass() {
        // The adapter-class slot is filled with the wrapper's impression id.
        return adHolder.getImpressionId();
    }

    @Override
    public String getNetworkPlacement() {
        return adUnit.getErrorMessage();
    }

    @Override
    public AdFormatConfig getAdFormatConfig() {
        return adUnit.getFormatConfig(AdFormat.REWARDED);
    }

    @Override
    public AdSdk getSdk() {
        return adUnit.getSdk();
    }

    @Override
    public void onAdLoaded(Object ad) {
        adHolder.fetchData(new WeakReference<>(ad));
    }

    @Override
    public String resolveAdId(Object context) {
        // A non-empty SDK-specific unit id wins; null or "" falls back to the creative id. The
        // lookup runs twice, once to test and once to return.
        return !TextUtils.isEmpty(adUnit.getAdUnitIdForSdk(getSdk(), getAdSdk())) ? adUnit.getAdUnitIdForSdk(getSdk(), getAdSdk()) : adHolder.getCreativeId();
    }

    @Override
    public String getVersion() {
        return null;
    }
}
