/*
 * Contract shared by the per-network adapters. It covers identity getters (ad SDK, unit id,
 * creative id, placement, format config), lifecycle hooks (prepare, ad loaded, shown, activity
 * attached, destroy) and blocking checks. Implementations here return null from getters they
 * cannot fill.
 */
package p.haeg.adnetwork;

import android.app.Activity;
import android.view.ViewGroup;

import com.appharbr.sdk.engine.AdSdk;

public interface AdNetworkAdapter {
    String resolveAdId(Object ad);

    void destroy();

    String getAdUnitId();

    void onActivityAttached(Activity activity);

    boolean isAdBlocked(AdMarkup adMarkup);

    boolean isReady();

    AdType2 getAdapterInfo();


    AdSdk getAdSdk();
    void onPrepare();
    String getCreativeId();
    String getAdapterClass();
    String getNetworkPlacement();
    AdFormatConfig getAdFormatConfig();
    AdSdk getSdk();
    void onAdLoaded(Object ad);

    ViewGroup getAdContainer();



    String getVersion();
    void onAdShown();
    AdDataSource getDataHolder();
}
