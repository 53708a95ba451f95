package com.appharbr.sdk.configuration;

import com.appharbr.sdk.storage.AHStorage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** Keeps the host's configuration in storage, so that it is known again on the next start. */
public final class SdkConfigurationStore {
    private static final String KEY = "sdk_configuration";

    private SdkConfigurationStore() {
    }

    public static void save(AHSdkConfiguration configuration) {
        AHStorage.getInstance().putString(KEY, new Gson().toJson(configuration));
    }

    /** The stored configuration, or null. */
    public static AHSdkConfiguration read() {
        String json = AHStorage.getInstance().getString(KEY, null);
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, AHSdkConfiguration.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
