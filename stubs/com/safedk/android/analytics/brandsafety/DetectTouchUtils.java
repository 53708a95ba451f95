// Stand-in for SafeDK's brand-safety touch detector, which an app build weaves into ad views; it has nothing to do here.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

public class DetectTouchUtils {
    public static void viewOnTouch(String sdkPackage, View view, MotionEvent event) {
    }
}
