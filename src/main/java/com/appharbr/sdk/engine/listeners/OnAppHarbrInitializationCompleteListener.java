package com.appharbr.sdk.engine.listeners;

/** Told once the SDK has loaded its remote configuration. */
public interface OnAppHarbrInitializationCompleteListener {
    void onSuccess();
}
