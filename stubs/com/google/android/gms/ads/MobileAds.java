// Stand-in for the Google Mobile Ads SDK's MobileAds: only its version, which the ad-quality SDK checks.
package com.google.android.gms.ads;

public class MobileAds {
    public static VersionInfo getVersion() {
        return new VersionInfo(23, 6, 0);
    }
}
