package com.appharbr.sdk.configuration.model.adnetworks.player;

/** Whose player a player configuration is for: the ad network's own or Prebid's. */
public enum PlayerConfigOwner {
    AD,
    PREBID
}
