/*
 * Picks the IronSource interstitial handler. JSON ads get a JsonAdExtractor over the raw ad data,
 * and other ads an IronSourceInterstitialData over the ad object. The extractor holds a weak
 * reference to that data and is stored on params before either handler is built; its markup format
 * decides JSON versus default.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public class IronSourceInterstitialFactory{

    public AdNetworkListener createAd(AdNetworkParams params) {

        AdConfig3 config = (AdConfig3) AdSdkRegistry.getInstance().getAdObject(AdSdk.IRONSOURCE, AdFormat.INTERSTITIAL);
        AbstractAdDataExtractor extractor;
        Object ad;
        if (params.isJsonAd()) {
            extractor = new JsonAdExtractor(AdFormat.INTERSTITIAL);
            ad = params.getAdData();
        } else {
            extractor = new IronSourceInterstitialData(config, params);
            ad = params.getAdObject();
        }
        extractor.setAdRef(new WeakReference<>(ad));
        params.setDataHolder(extractor);
        if (extractor.getMarkupFormat() == MarkupType2.JSON) {
            return new IronSourceInterstitialJsonAd(params);
        }
        return new IronSourceInterstitialDefaultAd(params);
    }
}
