// Stand-in for Meta Audience Network's build constants: only its version.
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "6.18.0";
}
