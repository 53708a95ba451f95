/*
 * Banner handler for the Facebook network that holds the ad weakly, together with its
 * AdResponseData, and reads a JSON blob out of the ad once it loads. The constructor and onRefresh
 * both fetch the current BannerConfig from AdSdkRegistry. onAdLoaded then uses that config's
 * data settings to search the ad object, and getMarkup, getRequestId and getAdContent read fields
 * from the JSON it finds. Container, ad unit, placement, format config and SDK all come straight
 * from AdResponseData, and release drops the ad reference, the JSON and the wrapper's references.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FacebookBannerHandler extends DefaultNetworkAdapter {

    /**
     * Weak so this handler does not keep the ad alive; adRef.get() can return null once the ad has
     * been collected.
     */
    public final WeakReference<Object> adRef;
    public final AdResponseData adWrapper;
    public BannerConfig adapter;
    public JSONObject responseJson;

    public FacebookBannerHandler(Object ad, AdResponseData adWrapper) {
        this.adRef = new WeakReference<>(ad);
        this.adWrapper = adWrapper;
        loadAdapter();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Override
    public void onRefresh() {
        loadAdapter();
    }

    @Override
    public ViewGroup getContainer() {
        // Null when the wrapper's ad reference is not a ViewGroup.
        return adWrapper.getAdRef() instanceof ViewGroup ? (ViewGroup) adWrapper.getAdRef() : null;
    }

    @Override
    public String getAdUnitId() {
        return adWrapper.getPlacementId();
    }

    @Override
    public String getMarkup() {
        // Null until onAdLoaded has found JSON; after that, a missing "markup" key gives an empty
        // string from optString.
        return responseJson != null ? responseJson.optString("markup") : null;
    }

    @Override
    public String getRequestId() {
        return responseJson != null ? responseJson.optString("request_id") : null;
    }

    @Override
    public String getPlacement() {
        return adWrapper.getErrorMessage();
    }

    @Override
    public AdFormatConfig getFormatConfig() {
        return adWrapper.getFormatConfig(AdFormat.BANNER);
    }

    @Override
    public AdSdk getSdk() {
        return adWrapper.getSdk();
    }

    @Override
    public void onAdLoaded(Object customEvent) {
        // Needs loadAdapter to have run first, because adapter is dereferenced here; whatever
        // findJson returns replaces any earlier JSON.
        responseJson = JsonFieldSearcher.findJson(AdObjectType.FACEBOOK_BANNER_JSON, adRef.get(), adapter.getDataConfig().getMe(), adapter.getDataConfig().getKeys(), adapter.getDataConfig().getActualMd(getSdk(), AdFormat.BANNER));
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void onViewDestroyed() {

    }

    public final void loadAdapter() {
        // Reads the shared config each time, so a refresh picks up a newer banner config.
        this.adapter = (BannerConfig) AdSdkRegistry.getInstance().getAdObject(AdSdk.FACEBOOK, AdFormat.BANNER);
    }

    @Override
    public String getAdContent(Object adObject) {
        String fromAd = null;
        // Content held by the wrapper wins. The "ct" field of the found JSON is used only when
        // that content is empty or null, and null comes back when there is no JSON either.
        if (!TextUtils.isEmpty(adWrapper.getAdContent(getSdk(), getAdSdk()))) {
            fromAd = adWrapper.getAdContent(getSdk(), getAdSdk());
        } else if (responseJson != null) {
            fromAd = responseJson.optString("ct");
        }
        return fromAd;
    }

    @Override
    public void release() {
        adRef.clear();
        // Clearing the JSON makes getMarkup, getRequestId and getAdContent fall back to null until
        // onAdLoaded runs again.
        responseJson = null;
        adWrapper.clearReferences();
    }

    @Override
    public AdDataSource<?> getDataSource() {
        return null;
    }
}
