// Stand-in for the InMobi SDK's entry class: only its version.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        return "10.7.8";
    }
}
