package com.evtavio.androidaudiomobplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Receives the phone's call state changes that the plug-in registers it for.
 */
class CallHandlingUtils extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Evtavio", "Call state changed: " + intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }
}
