package com.appharbr.sdk.configuration.model.adnetworks;

/** A search rule whose result is a JSON object holding the ad's data. */
public class RefJsonConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
    /** The key of the found JSON whose value is wanted (a creative id). */
    public String value = "";

    public String getValue() {
        return value;
    }
}
