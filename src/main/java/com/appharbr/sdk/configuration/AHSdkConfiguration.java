package com.appharbr.sdk.configuration;

import com.appharbr.sdk.engine.adformat.AdFormat;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the host app gives the SDK at initialization: its API key, debug settings, whether its ads play
 * muted, the ad formats to watch, its own time limits for full-screen ads and creatives to ignore.
 */
public class AHSdkConfiguration {
    private final String apiKey;
    private final SdkDebug sdkDebug;
    private boolean muted;
    private boolean autoMuteEnabled;
    private final List<AdFormat> adFormats;
    private final Map<AdFormat, TimeLimitConfig> timeLimitConfigs = new HashMap<>();
    private final Set<String> ignoredCreativeIds = new HashSet<>();

    public AHSdkConfiguration(String apiKey, boolean debug, AdFormat... adFormats) {
        this.apiKey = apiKey;
        this.sdkDebug = new SdkDebug(debug, false);
        this.adFormats = adFormats.length > 0 ? Arrays.asList(adFormats) : Arrays.asList(AdFormat.values());
    }

    public String getApiKey() {
        return apiKey;
    }

    public SdkDebug getSdkDebug() {
        return sdkDebug;
    }

    public boolean isMuted() {
        return muted;
    }

    public AHSdkConfiguration setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public boolean isAutoMuteEnabled() {
        return autoMuteEnabled;
    }

    public List<AdFormat> getAdFormats() {
        return adFormats;
    }

    public Map<AdFormat, TimeLimitConfig> getTimeLimitConfigs() {
        return timeLimitConfigs;
    }

    public Set<String> getIgnoredCreativeIds() {
        return ignoredCreativeIds;
    }

    /** Debug settings: debug logging, and blocking every ad (for testing an app's handling of blocks). */
    public static class SdkDebug {
        private final boolean debug;
        private final boolean blockAll;

        public SdkDebug(boolean debug, boolean blockAll) {
            this.debug = debug;
            this.blockAll = blockAll;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isBlockAll() {
            return blockAll;
        }
    }
}
