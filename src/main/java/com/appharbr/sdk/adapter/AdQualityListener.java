/*
 * Callbacks a direct-mediation adapter receives about an ad it loaded: verified, not verified with
 * a reason, or an incident, plain or on display. Each carries the ad, its format, network id and
 * bidder id; incidents add the creative, network name and domain, and block and report reasons.
 */
package com.appharbr.sdk.adapter;

import com.appharbr.sdk.engine.AdBlockReason;
import com.appharbr.sdk.engine.adformat.AdFormat;

/** What a direct-mediation adapter hears about the quality of the ads it loaded. */
public interface AdQualityListener {
    void onAdVerified(Object ad, AdFormat adFormat, int networkId, String callingMethod, long bidderId);

    void onAdIncident(Object ad, AdFormat adFormat, String creativeId, int networkId, String networkName, String networkDomain, AdBlockReason[] adBlockReasons, AdBlockReason[] reportReasons, long bidderId);

    void onAdIncidentOnDisplay(Object ad, AdFormat adFormat, String creativeId, int networkId, String networkName, String networkDomain, AdBlockReason[] adBlockReasons, AdBlockReason[] reportReasons, long bidderId);

    void onAdNotVerified(Object ad, AdFormat adFormat, DirectMediationAdNotVerifyReason reason, int networkId, String callingMethod, long bidderId);
}
