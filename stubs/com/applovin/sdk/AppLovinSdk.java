// Stand-in for the AppLovin SDK's entry class: its version, and the one instance per app that keeps the ads its
// network served (the ad service), as the real SDK does.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdk {
    public static final String VERSION = "13.0.1";
    private static AppLovinSdk instance;

    /** The ads that AppLovin's own network served, the last one last. */
    public final List<Object> servedAds = new ArrayList<>();
    public final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }
}
