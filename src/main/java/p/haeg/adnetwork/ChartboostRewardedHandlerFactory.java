/*
 * Chooses the Chartboost rewarded handler. A ChartboostAdData with a weak reference to the ad is
 * stored on params before any handler is built. A VAST check and then a JSON check pick the
 * handler, and the default handler is used when neither matches.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class ChartboostRewardedHandlerFactory {

    public AdNetworkListener createAd(AdNetworkParams params) {
        AdConfigBase2 config = (AdConfigBase2) AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.REWARDED);
        ChartboostAdData adData = new ChartboostAdData(config);
        adData.setAdRef(new WeakReference<>(params.getAd() != null ? params.getAd() : params.getAdObject()));
        params.setAdDataSource(adData);
        if (adData.isVastType())
            return new ChartboostRewardedAd(params);
        if (adData.isJsonType())
            return new ChartboostLoaderB(params);
        return new DefaultAdLoader(params);
    }

}
