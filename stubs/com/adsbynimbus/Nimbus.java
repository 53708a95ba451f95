// Stand-in for the Nimbus SDK's entry class: only its version.
package com.adsbynimbus;

public class Nimbus {
    public static final String version = "2.25.0";
}
