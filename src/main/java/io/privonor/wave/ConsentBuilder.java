/*
 * Fluent builder that collects TCF consent fields and encodes them into a consent string. Callers
 * obtain it through TcfModelFactory.newBuilder, chain setters and add methods, then call build,
 * which hands the whole builder to TcfV1ConsentString when version is 1 and to TcfV2ConsentString
 * otherwise. The version, language and country-code setters validate and throw
 * IllegalArgumentException; the rest store values unchecked. Add methods accumulate into TcfUtils
 * builders, so repeated calls merge rather than replace.
 */
package io.privonor.wave;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Helper class to build a consent string.
 */
public class ConsentBuilder {

    /**
     * Stays 0 unless setVersion is called, and 0 takes the version 2 path in build.
     */
    int version = 0;

    Date created;

    Date lastUpdated;

    int vendorListVersion = 0;

    int tcfPolicyVersion = 0;

    int cmpId = 0;

    int cmpVersion = 0;

    String consentLanguage = "EN";

    int consentScreen = 0;

    /**
     * Package-private like the other fields, so the encoders handed this builder in build can
     * reach it; add calls append to it rather than replacing it.
     */
    TcfUtils.Builder vendorConsents = TcfUtils.builder();

    TcfUtils.Builder vendorLegitimateInterests = TcfUtils.builder();

    int maxVendorId = 0;

    boolean serviceSpecific = false;

    boolean useNonStandardStacks = false;

    TcfUtils.Builder purposeConsents = TcfUtils.builder();

    TcfUtils.Builder purposeLegitimateInterests = TcfUtils.builder();

    boolean purposeOneTreatment = false;

    boolean publisherCountryChecks = false;

    String publisherCountryCode = "US";

    TcfUtils.Builder publisherRestrictions = TcfUtils.builder();

    TcfUtils.Builder specialFeatureOptIns = TcfUtils.builder();

    TcfUtils.Builder publisherPurposeConsents = TcfUtils.builder();

    TcfUtils.Builder publisherPurposeLegitimateInterests = TcfUtils.builder();

    TcfUtils.Builder publisherCustomConsents = TcfUtils.builder();

    TcfUtils.Builder publisherCustomLegitimateInterests = TcfUtils.builder();

    TcfUtils.Builder vendorsDisclosed = TcfUtils.builder();

    boolean legacyFormat = false;

    /** Lets a v1 string keep its vendors as ranges even where a bitfield would be shorter. */
    boolean allowNonStandard = false;

    final List segments = new ArrayList<>();

    ConsentBuilder() {
        // Both dates default to today's UTC midnight; lastUpdated references the same Date object
        // as created, and a later setCreated swaps in a new object without changing lastUpdated.
        created = utcMidnight();
        lastUpdated = created;
    }

    /**
     * Sets the version of the consent string.
     *
     * @param version the version that should be set.
     *
     * @return the previously created {@link ConsentBuilder}.
     */
    public ConsentBuilder setVersion(int version) {
        // Only 1 and 2 are accepted; anything else throws before the field changes, so a failed
        // call leaves the previous version in place.
        this.version = validateVersion(version);
        return this;
    }

    /**
     * Sets the consent screen.
     *
     * @param screenId the id that should be set.
     *
     * @return the previously created {@link ConsentBuilder}.
     */
    public ConsentBuilder setConsentScreen(int screenId) {
        this.consentScreen = screenId;
        return this;
    }

    public ConsentBuilder addVendorConsents(IntIterable vendorConsents) {
        this.vendorConsents.addAll(vendorConsents);

        return this;
    }

    public ConsentBuilder addVendorLegitimateInterests(IntIterable legitimateInterests) {
        this.vendorLegitimateInterests.addAll(legitimateInterests);

        return this;
    }

    public ConsentBuilder addPurposeConsents(IntIterable purposeConsents) {
        this.purposeConsents.addAll(purposeConsents);

        return this;
    }

    public ConsentBuilder addPurposeLegitimateInterests(IntIterable purposeLegitimateInterests) {
        this.purposeLegitimateInterests.addAll(purposeLegitimateInterests);

        return this;
    }

    public ConsentBuilder addPublisherRestrictions(IntIterable publisherRestrictions) {
        this.publisherRestrictions.addAll(publisherRestrictions);

        return this;
    }

    public ConsentBuilder addSpecialFeatureOptIns(IntIterable specialFeatureOptIns) {
        this.specialFeatureOptIns.addAll(specialFeatureOptIns);

        return this;
    }

    public ConsentBuilder setTcfPolicyVersion(int tcfPolicyVersion) {
        this.tcfPolicyVersion = tcfPolicyVersion;

        return this;
    }

    public ConsentBuilder setPurposeOneTreatment(boolean purposeOneTreatment) {
        this.purposeOneTreatment = purposeOneTreatment;

        return this;
    }

    public ConsentBuilder setVendorListVersion(int vendorListVersion) {
        this.vendorListVersion = vendorListVersion;

        return this;
    }

    public ConsentBuilder setCmpVersion(int cmpVersion) {
        this.cmpVersion = cmpVersion;

        return this;
    }

    public ConsentBuilder setCmpId(int cmpId) {
        this.cmpId = cmpId;

        return this;
    }

    public ConsentBuilder setMaxVendorId(int maxVendorId) {
        this.maxVendorId = maxVendorId;

        return this;
    }

    public ConsentBuilder setConsentLanguage(String consentLanguage) {
        // Checked against the bit width of the consent-language field, then stored upper-cased.
        this.consentLanguage = validateCode(consentLanguage, TcfV1Keys.CORE_CONSENT_LANGUAGE);

        return this;
    }

    /**
     * Sets the date when the consent was last updated.
     *
     * @param date to represent the date when the consent was last updated.
     *
     * @return the previously created {@link ConsentBuilder}.
     */
    public ConsentBuilder setLastUpdated(Date date) {
        this.lastUpdated = date;
        return this;
    }

    public ConsentBuilder setUseNonStandardStacks(boolean useNonStandardStacks) {
        this.useNonStandardStacks = useNonStandardStacks;

        return this;
    }

    public ConsentBuilder setCreated(Date created) {
        this.created = created;

        return this;
    }

    public ConsentBuilder setPublisherCountryCode(String publisherCountryCode) {
        this.publisherCountryCode = validateCode(
            publisherCountryCode,
            TcfV1Keys.CORE_PUBLISHER_CC
        );

        return this;
    }

    public ConsentBuilder setPublisherCountryChecks(boolean publisherCountryChecks) {
        this.publisherCountryChecks = publisherCountryChecks;

        return this;
    }

    public ConsentBuilder setServiceSpecific(boolean serviceSpecific) {
        this.serviceSpecific = serviceSpecific;

        return this;
    }

    /**
     * Creates a consent string by the values in this {@link ConsentBuilder}.
     *
     * @return a new consent string.
     */
    public String build() {
        // Exactly 1 selects the version 1 encoder; the default 0 and 2 both produce a version 2
        // string.
        if (version == 1) {
            return new TcfV1ConsentString(this).encode();
        }
        return new TcfV2ConsentString(this).encode();
    }

    private int validateVersion(int version) {

        if (version < 1 || version > 2) {
            throw new IllegalArgumentException(version + " not supported");
        }

        return version;
    }

    private Date utcMidnight() {
        // Takes the current UTC date and zeroes the time fields, so any moment on a given day
        // yields that day at 00:00:00.000 UTC.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Clear the time of day
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    private String validateCode(String code, TcfV1Keys keys) {
        // The expected character count is the field's bit length divided by one character's bit
        // length; a code of matching length is upper-cased, so "de" becomes "DE", and a null code
        // throws NullPointerException.
        if (code.length() != keys.getLength() / TcfV1Keys.CHAR.getLength()) {
            throw new IllegalArgumentException(
                code + " must be length 2 but is " + code.length()
            );
        }
        return code.toUpperCase();
    }
}
