/*
 * Holds the fields of a version 1 TCF consent string and encodes them. The constructor copies
 * every value from a ConsentBuilder, builds the purpose and vendor sets, and rejects any version
 * other than 1. encode writes each field to a ConsentStringWriter and then appends a vendor range
 * section.
 */
package io.privonor.wave;

import java.util.Date;

public class TcfV1ConsentString {
    private final boolean allowNonStandard;
    private final int cmpId;
    private final int cmpVersion;
    private final int consentScreen;
    private final String consentLanguage;
    private final Date created;
    private final Date lastUpdated;
    private final IntIterable purposesAllowed;
    private final int vendorListVersion;
    private final IntIterable vendorsAllowed;
    private final int version;

    public String encode() {
        ConsentStringWriter writer = new ConsentStringWriter();
        // Each field is written with its own key, in this order, before the vendor section.
        writer.write(this.version, TcfV1Keys.V1_VERSION);
        writer.write(this.created, TcfV1Keys.V1_CREATED);
        writer.write(this.lastUpdated, TcfV1Keys.V1_LAST_UPDATED);
        writer.write(this.cmpId, TcfV1Keys.V1_CMP_ID);
        writer.write(this.cmpVersion, TcfV1Keys.V1_CMP_VERSION);
        writer.write(this.consentScreen, TcfV1Keys.V1_CONSENT_SCREEN);
        writer.write(this.consentLanguage, TcfV1Keys.V1_CONSENT_LANGUAGE);
        writer.write(this.vendorListVersion, TcfV1Keys.V1_VENDOR_LIST_VERSION);
        writer.write(this.purposesAllowed, TcfV1Keys.V1_PURPOSES_ALLOW);
        // Vendor consents go through VendorConsentBuilder with the non-standard flag from the
        // builder, and its buildRange result is appended after the purposes.
        VendorConsentBuilder vendorConsentBuilder = new VendorConsentBuilder().allowNonStandard(this.allowNonStandard).addVendorIds(this.vendorsAllowed);
        writer.append(vendorConsentBuilder.buildRange());
        return writer.toConsentString();
    }

    public TcfV1ConsentString(ConsentBuilder consentBuilder) {
        int i = consentBuilder.version;
        // Only version 1 is accepted, so for example version 2 throws IllegalArgumentException
        // before any field is set.
        if (i != 1) {
            throw new IllegalArgumentException("version must be 1: " + consentBuilder.version);
        }
        this.version = i;
        this.created = consentBuilder.created;
        this.lastUpdated = consentBuilder.lastUpdated;
        this.cmpId = consentBuilder.cmpId;
        this.cmpVersion = consentBuilder.cmpVersion;
        this.consentScreen = consentBuilder.consentScreen;
        this.consentLanguage = consentBuilder.consentLanguage;
        this.vendorListVersion = consentBuilder.vendorListVersion;
        // Both consent sets are built once here and kept as IntIterables for encode to read.
        this.purposesAllowed = consentBuilder.purposeConsents.build();
        this.vendorsAllowed = consentBuilder.vendorConsents.build();
        this.allowNonStandard = consentBuilder.allowNonStandard;
    }
}
