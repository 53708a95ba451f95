// Stand-in for the Mintegral SDK's configuration constants: only its version ("MAL_" and the number).
package com.mbridge.msdk.out;

public class MBConfiguration {
    public static final String SDK_VERSION = "MAL_16.8.61";
}
