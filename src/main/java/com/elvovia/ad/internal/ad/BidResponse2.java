/*
 * One parsed bid response: its session token, loaded url and ad, all fixed when constructed.
 */
package com.elvovia.ad.internal.ad;

public final class BidResponse2 {
    public final String sessionToken;
    public final String loadedUrl;
    public final Ad2 ad;

    public BidResponse2(String sessionToken, String loadedUrl, Ad2 ad) {
        this.sessionToken = sessionToken;
        this.loadedUrl = loadedUrl;
        this.ad = ad;
    }
}
