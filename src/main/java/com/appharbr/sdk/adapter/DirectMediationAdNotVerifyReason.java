package com.appharbr.sdk.adapter;

/** Why a direct-mediation ad was not verified on load. */
public enum DirectMediationAdNotVerifyReason {
    AD_VALIDATED_ON_DISPLAY,
    AD_NETWORK_NOT_SUPPORTED,
    ADAPTER_VERSION_MISMATCH,
    TIMEOUT
}
