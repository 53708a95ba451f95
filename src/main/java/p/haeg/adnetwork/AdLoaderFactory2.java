/*
 * Picks a loader from the kind of data fetched out of the ad: VAST data gets the VAST loader, JSON
 * data gets the JSON loader, and anything else gets DefaultAdLoader.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdLoaderFactory2 {


    public AdNetworkListener createAdLoader(AdNetworkParams adNetworkParams) {

        // The interstitial config of one fixed SDK is used, whatever format the params carry.
        AdConfigBase2 adFormatConfig = (AdConfigBase2) AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);

        ChartboostAdData adData = new ChartboostAdData(adFormatConfig);
        adData.fetchData(new WeakReference<>(adNetworkParams.getAd()));
        adNetworkParams.setAdDataSource(adData);

        // VAST is tested first, so it wins if both checks hold.
        if (adData.isVastType()) {
            return new ChartboostLoaderA(adNetworkParams);
        }

        if (adData.isJsonType()) {
            return new ChartboostLoaderB(adNetworkParams);
        }

        return new DefaultAdLoader(adNetworkParams);
    }
}
