// Stand-in for the AATKit (Gravite) SDK's entry class: only its version.
package com.intentsoftware.addapptr;

public class AATKit {
    public static String getVersion() {
        return "3.11.1";
    }
}
