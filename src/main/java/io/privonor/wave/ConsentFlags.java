/*
 * Holds three nullable Boolean flags, each null until its setter runs. Each setter writes one
 * field: TagForUnderAgeOfConsent sets adsAllowed, DoNotSell sets analyticsAllowed, and
 * HasUserConsent sets marketingAllowed.
 */
package io.privonor.wave;

public final class ConsentFlags {

    private Boolean adsAllowed;

    private Boolean analyticsAllowed;

    private Boolean marketingAllowed;

    public final Boolean getAdsAllowed() {
        return this.adsAllowed;
    }

    public final Boolean getAnalyticsAllowed() {
        return this.analyticsAllowed;
    }

    public final Boolean getMarketingAllowed() {
        return this.marketingAllowed;
    }

    public final void setConsentForAllNetworksTagForUnderAgeOfConsent(boolean adsAllowed) {
        this.adsAllowed = adsAllowed;
    }

    public final void setConsentForAllNetworksDoNotSell(boolean analyticsAllowed) {
        this.analyticsAllowed = analyticsAllowed;
    }

    public final void setConsentForAllNetworksHasUserConsent(boolean marketingAllowed) {
        this.marketingAllowed = marketingAllowed;
    }
}
