// Stand-in for the Moloco SDK's build constants: only its version.
package com.moloco.sdk;

public final class BuildConfig {
    public static final String SDK_VERSION_NAME = "3.5.0";
}
