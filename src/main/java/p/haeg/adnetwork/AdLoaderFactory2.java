package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class AdLoaderFactory2 {


    public AdNetworkListener createAdLoader(AdNetworkParams adNetworkParams) {

        AdConfigBase2 adFormatConfig = (AdConfigBase2) AdSdkRegistry.getInstance().getAdObject(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);

        ChartboostAdData adData = new ChartboostAdData(adFormatConfig);
        adData.setAdReference(new WeakReference<>(adNetworkParams.getAd()));
        adNetworkParams.setAdData(adData);

        if (adData.usePrimaryLoader()) {
            return new ChartboostLoaderA(adNetworkParams);
        }

        if (adData.useSecondaryLoader()) {
            return new ChartboostLoaderB(adNetworkParams);
        }

        return new DefaultAdLoader(adNetworkParams);
    }
}
