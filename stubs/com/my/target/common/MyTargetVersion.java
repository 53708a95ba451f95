// Stand-in for the myTarget SDK's version holder.
package com.my.target.common;

public class MyTargetVersion {
    public static final String VERSION = "5.23.0";
}
