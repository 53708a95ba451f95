// Stand-in for the ironSource SDK's utilities: only its version.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "8.4.0";
    }
}
