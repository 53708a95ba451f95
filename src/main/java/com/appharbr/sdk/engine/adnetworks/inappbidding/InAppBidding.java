package com.appharbr.sdk.engine.adnetworks.inappbidding;

import com.appharbr.sdk.engine.adformat.AdFormat;

/** The publisher's in-app bidding objects for a mediation ad unit, so that the winning creative can be found. */
public interface InAppBidding {
    Object getPrebidObject(AdFormat adFormat, String mediationAdUnitId);

    Object getAmazonObject(AdFormat adFormat, String mediationAdUnitId);

    Object getNimbusObject(AdFormat adFormat, String mediationAdUnitId);
}
