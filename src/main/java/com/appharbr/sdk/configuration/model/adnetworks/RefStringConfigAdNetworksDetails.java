package com.appharbr.sdk.configuration.model.adnetworks;

/** A search rule whose result is a string (a creative id, a tag, a URL). */
public class RefStringConfigAdNetworksDetails extends RefGenericConfigAdNetworksDetails {
}
