/*
 * A TCF v2 consent string made from a ConsentBuilder: its core segment, each field in the order and
 * at the width of the IAB layout, the two vendor sections written by VendorConsentBuilder. A
 * publisher restriction is written as the purpose it names, with no vendors listed.
 */
package io.privonor.wave;

class TcfV2ConsentString {

    /**
     * The source of every field value; encode reads its fields and calls build() on its
     * sub-builders each time it runs, so the string reflects the builder as it is at that call.
     */
    private final ConsentBuilder builder;

    TcfV2ConsentString(ConsentBuilder builder) {
        this.builder = builder;
    }

    public String encode() {
        ConsentStringWriter writer = new ConsentStringWriter();
        // The version field is always the constant 2, whatever the builder holds.
        writer.write(2, TcfV1Keys.CORE_VERSION);
        writer.write(builder.created, TcfV1Keys.CORE_CREATED);
        writer.write(builder.lastUpdated, TcfV1Keys.CORE_LAST_UPDATED);
        writer.write(builder.cmpId, TcfV1Keys.CORE_CMP_ID);
        writer.write(builder.cmpVersion, TcfV1Keys.CORE_CMP_VERSION);
        writer.write(builder.consentScreen, TcfV1Keys.CORE_CONSENT_SCREEN);
        writer.write(builder.consentLanguage, TcfV1Keys.CORE_CONSENT_LANGUAGE);
        writer.write(builder.vendorListVersion, TcfV1Keys.CORE_VENDOR_LIST_VERSION);
        writer.write(builder.tcfPolicyVersion, TcfV1Keys.CORE_TCF_POLICY_VERSION);
        writer.writeBoolean(builder.serviceSpecific, TcfV1Keys.CORE_IS_SERVICE_SPECIFIC);
        writer.writeBoolean(builder.useNonStandardStacks, TcfV1Keys.CORE_USE_NON_STANDARD_STACKS);
        writer.write(builder.specialFeatureOptIns.build(), TcfV1Keys.CORE_SPECIAL_FEATURE_OPT_INS);
        writer.write(builder.purposeConsents.build(), TcfV1Keys.CORE_PURPOSES_CONSENT);
        writer.write(builder.purposeLegitimateInterests.build(), TcfV1Keys.CORE_PURPOSES_LI_TRANSPARENCY);
        writer.writeBoolean(builder.purposeOneTreatment, TcfV1Keys.CORE_PURPOSE_ONE_TREATMENT);
        writer.write(builder.publisherCountryCode, TcfV1Keys.CORE_PUBLISHER_CC);
        // Each vendor section comes from a fresh VendorConsentBuilder, so consents and legitimate
        // interests are encoded independently and appended whole, consents first.
        writer.append(new VendorConsentBuilder().addVendorIds(builder.vendorConsents.build()).build());
        writer.append(new VendorConsentBuilder().addVendorIds(builder.vendorLegitimateInterests.build()).build());
        // The count has to be written before the entries, so the purposes are walked once to count
        // them and again to write them; purposes 2 and 7 give a count of 2 followed by two
        // entries.
        IntIterable restrictedPurposes = builder.publisherRestrictions.build();
        int count = 0;
        for (Integer ignored : restrictedPurposes) {
            count++;
        }
        writer.write(count, TcfV1Keys.CORE_NUM_PUB_RESTRICTION);
        for (Integer purposeId : restrictedPurposes) {
            writer.write(purposeId, TcfV1Keys.PUB_RESTRICTION_PURPOSE_ID);
            // Every restriction gets the NOT_ALLOWED type and a zero entry count, so no vendor
            // list follows a purpose.
            writer.write(RestrictionType.NOT_ALLOWED.ordinal(), TcfV1Keys.PUB_RESTRICTION_TYPE);
            writer.write(0, TcfV1Keys.NUM_ENTRIES);
        }
        // The core fields, both vendor sections and the restrictions go out in exactly the order
        // written above.
        return writer.toConsentString();
    }
}
