// Stand-in for the Fyber (DT Exchange) SDK's build constants: only its version.
package com.fyber.inneractive.sdk;

public final class BuildConfig {
    public static final String VERSION_NAME = "8.3.1";
}
