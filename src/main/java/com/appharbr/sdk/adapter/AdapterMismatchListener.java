package com.appharbr.sdk.adapter;

import com.appharbr.sdk.engine.AdSdk;

import java.util.Map;

import p.haeg.adnetwork.AdapterMismatchInfo;

/** Told which integrated ad network SDKs have a version the SDK doesn't support. */
public interface AdapterMismatchListener {
    void onAdapterMismatchDone(Map<AdSdk, AdapterMismatchInfo> mismatches);
}
