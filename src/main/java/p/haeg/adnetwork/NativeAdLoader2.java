/*
 * Handles a loaded Google Mobile Ads native ad. It reports the winning credentials and the bidding
 * win, then runs requestWithRetry. It then installs the extractor and adapter from the load
 * result's holder, or a default GAM pair when the result has no holder. No native view is exposed;
 * getNativeAdView returns null.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class NativeAdLoader2 extends BaseMediationAdapter<NativeAd> {

    public final AdSdk adSdk;
    public final ReflectionIds callback;

    public NativeAdLoader2(MediationParams params, ReflectionIds callback) {
        super(params, null);
        this.adSdk = params.getMediation();
        this.callback = callback;
        // The unit id is copied from params so that getMediationUnitId can tag the response data
        // built on load.
        setMediationUnitId(params.getMediationUnitId());
    }

    @Override
    public AdMarkup createMarkup(NativeAd ad, JSONObject config) {
        return new AdMarkup(null, getAdapter().getAdSdk());
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The mediation adapter class name comes from the ad's response info; if the ad or its
        // response info is null, GAM's name is used instead.
        String responseAdapterClassName = nativeAd != null && nativeAd.getResponseInfo() != null ? nativeAd.getResponseInfo().getMediationAdapterClassName() : AdSdk.GAM.getName();
        AdResponseData adRequest = new AdResponseData(adSdk, nativeAd, AdFormat.NATIVE, getMediationUnitId());
        AdTracker2.reportWinningCredentials(nativeAd.getResponseInfo(), adRequest);
        AdTracker2.reportBiddingWin(nativeAd, adRequest, responseAdapterClassName);
        requestWithRetry(nativeAd, adRequest, responseAdapterClassName);

        // When there is no load result, the gap is reported and neither extractor nor adapter is
        // replaced.
        if (reportMissingLoadResult(loadResult, AdFormat.NATIVE)) {
            return;
        }

        AdNetworkConfigHolder holder = loadResult.getExtractorHolder();
        if (holder != null) {
            setExtractor(holder.getExtractor());
            setAdapter(holder.getAdapter());
        } else {
            // The fallback pairs GoogleNativeDataExtractor with a wrapper whose response data
            // carries no unit id.
            setExtractor(new GoogleNativeDataExtractor());
            setAdapter(new NativeAdWrapper2(AdSdk.GAM, new AdResponseData(AdSdk.GAM, nativeAd, AdFormat.NATIVE), callback));
        }

    }

    @Override
    public Object getNativeAdView() {
        return null;
    }
}
