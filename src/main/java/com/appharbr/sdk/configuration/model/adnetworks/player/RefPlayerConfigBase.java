package com.appharbr.sdk.configuration.model.adnetworks.player;

/** The player settings of an ad network's configuration, read with Gson. */
public class RefPlayerConfigBase {
}
