// Stand-in for the AppLovin SDK's entry class: only its version.
package com.applovin.sdk;

public class AppLovinSdk {
    public static final String VERSION = "13.0.1";
}
