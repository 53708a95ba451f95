// Stand-in for ironSource's adapter of its own network: the ads of the network's instances, by demand source
// ("IronSource_" and the instance id).
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public class IronSourceAdapter extends AbstractAdapter {
    public final Map<String, Object> mDemandSourceToISAd = new HashMap<>();

    public IronSourceAdapter() {
        super("IronSource");
    }
}
