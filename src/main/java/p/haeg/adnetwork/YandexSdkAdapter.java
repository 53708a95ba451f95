/*
 * Reports the Yandex Mobile Ads SDK's identity and library version, and whether its MobileAds
 * class is present on the classpath.
 */
package p.haeg.adnetwork;

import com.appharbr.sdk.engine.AdSdk;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexSdkAdapter extends AdapterBase {

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.YANDEX;
    }

    @Override
    public String fetchSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public boolean isSdkAvailable() {
        // Checks by class name, so the test needs no compile-time reference to MobileAds.
        return ClassAvailability.isClassAvailable("com.yandex.mobile.ads.common.MobileAds");
    }

}
