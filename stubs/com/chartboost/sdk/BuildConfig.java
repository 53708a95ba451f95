// Stand-in for the Chartboost SDK's build constants: only its version.
package com.chartboost.sdk;

public final class BuildConfig {
    public static final String VERSION_NAME = "9.7.0";
}
