package com.appharbr.sdk.configuration.model;

/** Whether the integrated version of an ad network's SDK is one the SDK supports. */
public enum AdapterStatus {
    COMPLETE,
    VERSION_MISMATCH
}
