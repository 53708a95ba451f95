// Stand-in for Fyber's ad spot manager: it keeps every ad spot that was created, by id.
package com.fyber.inneractive.sdk.external;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    private final Map<String, InneractiveAdSpot> spots = new ConcurrentHashMap<>();

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        InneractiveAdSpot spot = new InneractiveAdSpot(String.valueOf(spots.size() + 1));
        spots.put(spot.getLocalUniqueId(), spot);
        return spot;
    }

    void remove(InneractiveAdSpot spot) {
        spots.remove(spot.getLocalUniqueId());
    }
}
