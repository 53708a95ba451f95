package com.appharbr.sdk.engine;

/** What the SDK found out about an ad, from weakest to strongest. */
public enum AdStateResult {
    UNKNOWN,
    VERIFIED,
    REPORTED,
    BLOCKED
}
