// Stand-in for the XMediator SDK's build constants, whose presence says the SDK is in the app.
package com.etermax.xmediator.core;

public final class BuildConfig {
    public static final String VERSION_NAME = "1.3.0";
}
