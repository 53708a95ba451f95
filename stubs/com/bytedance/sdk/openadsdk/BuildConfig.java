// Stand-in for the Pangle SDK's build constants: only its version.
package com.bytedance.sdk.openadsdk;

public final class BuildConfig {
    public static final String VERSION_NAME = "6.4.0.6";
}
