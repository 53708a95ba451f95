package com.appharbr.sdk.configuration.model.adapter;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Map;

/**
 * One entry of the remote configuration's "adapters", read with Gson: for an ad format ("adf", its id),
 * the ad network behind each mediation adapter class name ("an", adapter name to network id).
 */
public class RefAdapterConfigDetails {
    public int adf;
    public Map<String, Integer> an;

    public AdFormat getAdFormat() {
        return AdFormat.valueFrom(adf);
    }

    /** The network of this adapter, or NONE. */
    public AdSdk getAdSdkByAdapterName(String adapterName) {
        if (an == null || adapterName == null) return AdSdk.NONE;
        for (Map.Entry<String, Integer> entry : an.entrySet()) {
            if (adapterName.contains(entry.getKey())) return AdSdk.valueFrom(entry.getValue());
        }
        return AdSdk.NONE;
    }
}
