package com.appharbr.sdk.engine.listeners;

import android.app.Activity;
import android.app.Dialog;

import com.appharbr.sdk.engine.AdSdk;

/** The publisher's listener for the display of rewarded ads, kept by the SDK: told what shows each one. */
public interface AHRewardedAdDisplayListener {
    void onRewardedAdDisplayedByActivity(Activity activity, AdSdk adNetwork, String adUnitId);

    void onRewardedAdDisplayedByDialog(Dialog dialog, AdSdk adNetwork, String adUnitId);
}
