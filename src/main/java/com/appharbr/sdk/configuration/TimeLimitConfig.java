package com.appharbr.sdk.configuration;

import com.appharbr.sdk.engine.AdSdk;
import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * How long a full-screen ad of one format may stay on screen: seconds, each with the networks it applies
 * to (an empty list applies to every network).
 */
public class TimeLimitConfig {
    private final AdFormat adFormat;
    private final Map<Integer, List<AdSdk>> timeLimitInSeconds = new LinkedHashMap<>();

    public TimeLimitConfig(AdFormat adFormat) {
        this.adFormat = adFormat;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public void appendConfig(int seconds, List<AdSdk> adNetworks) {
        List<AdSdk> networks = timeLimitInSeconds.get(seconds);
        if (networks == null) {
            timeLimitInSeconds.put(seconds, new ArrayList<>(adNetworks));
        } else {
            networks.addAll(adNetworks);
        }
    }

    public Map<Integer, List<AdSdk>> getTimeLimitInSeconds() {
        return timeLimitInSeconds;
    }
}
