package com.appharbr.sdk.adapter;

/** Whether a direct-mediation adapter should wait for the verification of a loaded ad. */
public enum VerificationStatus {
    DO_NOT_WAIT,
    WAIT_FOR_DIAGNOSING
}
