/*
 * Maps the mediation network of a native ad request to an AdNetworkPlacement and then builds the
 * adapter; for some networks the runtime class of the ad object also decides the placement. The
 * chosen placement is stored as extra data, and the format is forced to NATIVE, on the same params
 * object before AdNetworkFactory.createAdapter receives it, so that order matters.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.adformat.AdFormat;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public class NativeAdFactory {
    public static AdInstance create(MediationParams loaderParams) throws AdapterException {
        AdNetworkPlacement placement;
        // Networks not listed throw AdapterException before the params are changed.
        switch (loaderParams.getMediation()) {
            case INMOBI:
                placement = AdNetworkPlacement.INMOBI_NATIVE;
                break;
            case VUNGLE:
                placement = AdNetworkPlacement.VUNGLE_NATIVE;
                break;
            case MINTEGRAL:
                placement = AdNetworkPlacement.MINTEGRAL_NATIVEAD;
                break;
            case PANGLE:
                placement = AdNetworkPlacement.PANGLE_NATIVE;
                break;
            case FACEBOOK:
                // NativeBannerAd is checked first. An object that is neither it nor a NativeAd
                // leaves placement null, and that null is still passed on.
                if (loaderParams.getAdObject() instanceof NativeBannerAd) {
                    placement = AdNetworkPlacement.FACEBOOK_NATIVE_BANNER_AD;
                } else if (loaderParams.getAdObject() instanceof com.facebook.ads.NativeAd) {
                    placement = AdNetworkPlacement.FACEBOOK_NATIVEAD;
                } else {
                    placement = null;
                }
                break;
            case MYTARGET:
                placement = AdNetworkPlacement.MYTARGET_NATIVE;
                break;
            case PREBID:
                // A GMS NativeAd under PREBID is treated as a GAM native ad; any other object
                // falls back to PREBID_NATIVE.
                if (loaderParams.getAdObject() instanceof NativeAd) {
                    placement = AdNetworkPlacement.GAM_NATIVEAD;
                } else {
                    placement = AdNetworkPlacement.PREBID_NATIVE;
                }
                break;
            // MAX and APPLOVIN share one placement.
            case MAX:
            case APPLOVIN:
                placement = AdNetworkPlacement.MAX_NATIVE_AD;
                break;
            case GAM:
                // GAM and ADMOB split the same way: NativeAd goes to the plain native placement,
                // NativeCustomFormatAd to the custom one, and anything else to null.
                if (loaderParams.getAdObject() instanceof NativeAd) {
                    placement = AdNetworkPlacement.GAM_NATIVEAD;
                } else if (loaderParams.getAdObject() instanceof NativeCustomFormatAd) {
                    placement = AdNetworkPlacement.GAM_NATIVE_CUSTOM_AD;
                } else {
                    placement = null;
                }
                break;
            case ADMOB:
                if (loaderParams.getAdObject() instanceof NativeAd) {
                    placement = AdNetworkPlacement.ADMOB_NATIVEAD;
                } else if (loaderParams.getAdObject() instanceof NativeCustomFormatAd) {
                    placement = AdNetworkPlacement.ADMOB_NATIVE_CUSTOM_AD;
                } else {
                    placement = null;
                }
                break;
            default:
                throw new AdapterException("Do not support: " + loaderParams.getMediation() + " NativeAd format");
        }
        // Both setters run before createAdapter, which receives these params.
        loaderParams.setExtraData(placement);
        loaderParams.setAdFormat(AdFormat.NATIVE);
        return AdNetworkFactory.createAdapter(loaderParams);
    }
}
