/*
 * Fetches the device's advertising id from Play services on a new thread and keeps it in volatile
 * fields for polling: call fetchAdvertisingIdAsync, wait until isFetchComplete returns true, then
 * read getAdvertisingIdString.
 */
package com.evtavio.androidaudiomobplugin;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

class AdvertisingIdUtils {
    private volatile boolean isFetchComplete = false;
    private volatile String advertisingId = null;

    /**
     * Reads the advertising id off the calling thread, as Play services requires.
     */
    public void fetchAdvertisingIdAsync(final Context context) {
        this.isFetchComplete = false;
        new Thread(() -> {
            try {
                this.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                Log.i("Evtavio", "Failed to fetch the advertising id: " + e.getMessage());
            } finally {
                // Written after the id, so a caller that sees true also sees the id this fetch
                // stored; a failed fetch keeps the earlier id, null if there was none.
                this.isFetchComplete = true;
            }
        }).start();
    }

    public boolean isFetchComplete() {
        return this.isFetchComplete;
    }

    public String getAdvertisingIdString() {
        return this.advertisingId;
    }
}
