package com.appharbr.sdk.configuration.model.adnetworks;

/** A search rule whose result is a JSON object holding the ad's data. */
public class RefJsonConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
}
