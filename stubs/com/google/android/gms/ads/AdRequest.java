// Stand-in for the Google Mobile Ads SDK's AdRequest: here it carries the ad string (the ad server's answer, the
// creative) that the stand-in ad loads, as a real request may with setAdString.
package com.google.android.gms.ads;

public class AdRequest {
    private final String adString;

    private AdRequest(Builder builder) {
        this.adString = builder.adString;
    }

    public String getAdString() {
        return adString;
    }

    public static class Builder {
        private String adString;

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
