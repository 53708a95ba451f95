// Stand-in for the Vungle (Liftoff) SDK's build constants: only its version.
package com.vungle.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "7.4.2";
}
