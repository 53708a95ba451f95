// Stand-in for the Yandex Mobile Ads SDK's entry class: only its version.
package com.yandex.mobile.ads.common;

public class MobileAds {
    public static String getLibraryVersion() {
        return "7.8.0";
    }
}
