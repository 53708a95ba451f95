// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): the integrating partner's name and version.
package com.iab.omid.library.adjoeio.adsession;

public final class Partner {
    public final String name;
    public final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }
}
