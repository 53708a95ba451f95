package com.appharbr.sdk.configuration.model.adnetworks.player;

import java.util.ArrayList;
import java.util.List;

/**
 * The player settings of an ad network's configuration, read with Gson: how deep to search the ad for its player
 * (md), the view packages that hold a player, and how to look for its audio track (depth, a negative one turns the
 * search off; first delay in ms, time in seconds, delay factor; deep search).
 */
public class RefPlayerConfigBase {
    public int md = 3;
    public List<String> playerViewPackageKeys = new ArrayList<>();
    public int audioTrackMD = -1;
    public long audioTrackInitialDelay = 0;
    public long audioTrackTimeout = 5;
    public int audioTrackDelayMultiplayer = 2;
    public boolean deepSearch = false;

    public int getMd() {
        return md;
    }

    public List<String> getPlayerViewPackageKeys() {
        return playerViewPackageKeys;
    }

    public boolean getDeepSearch() {
        return deepSearch;
    }
}
