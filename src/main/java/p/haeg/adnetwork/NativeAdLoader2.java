package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class NativeAdLoader2 extends BaseMediationAdapter<NativeAd> {

    public final AdSdk adSdk;
    public final ReflectionIds callback;

    public NativeAdLoader2(MediationParams params, ReflectionIds callback) {
        super(params, new NativeAdHelper());
        this.adSdk = params.getMediation();
        this.callback = callback;
        this.mediationUnitId = params.getMediationUnitId();
    }

    @Override
    public AdMarkup createResult(NativeAd ad, JSONObject config) {
        return new AdMarkup(null, loader.getDataSource());
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        String responseAdapterClassName = nativeAd != null && nativeAd.getResponseInfo() != null ? nativeAd.getResponseInfo().getMediationAdapterClassName() : AdSdk.GAM.getName();
        AdResponseData adRequest = new AdResponseData(adSdk, nativeAd, AdFormat.NATIVE, mediationUnitId);
        AdTracker2.trackResponse(nativeAd.getResponseInfo(), adRequest);
        AdTracker2.trackAd(nativeAd, adRequest, responseAdapterClassName);
        requestWithRetry(nativeAd, adRequest, responseAdapterClassName);

        if (shouldSkip(params, responseAdapterClassName)) {
            return;
        }

        var holder = params.getExtraData();
        if (holder != null) {
            handler = holder.getHandler();
            loader = holder.getLoader();
        } else {
            handler = new NullHandler();
            loader = new AdLoaderImpl(AdSdk.GAM, new AdResponseData(AdSdk.GAM, nativeAd, AdFormat.NATIVE), callback);
        }

    }

    @Override
    public Object getAdViewData() {
        return null;
    }
}
