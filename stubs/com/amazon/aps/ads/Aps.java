// Stand-in for Amazon Publisher Services' entry class: only its version.
package com.amazon.aps.ads;

public class Aps {
    public static String getSdkVersion() {
        return "aps-android-9.10.2";
    }
}
