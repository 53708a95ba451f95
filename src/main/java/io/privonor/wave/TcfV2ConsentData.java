/*
 * The fields of a TCF v2 string that ConsentData gives, each decoded from the core segment when it
 * is first asked for; hashCode asks for all of them. The other segments (disclosed vendors,
 * publisher TC) are taken as given: ConsentData gives nothing from them.
 */
package io.privonor.wave;

/**
 * Each getter decodes its field from the core segment on its first call and keeps the result, so
 * later calls return the same object.
 */
final class TcfV2ConsentData implements ConsentData {

    /**
     * The core segment; every field below is read from it at fixed offsets or by following the
     * vendor sections.
     */
    private final BitStreamReader core;

    /**
     * Null until the first call of its getter.
     */
    private IntIterable purposeConsents;

    private IntIterable purposeLegitimateInterests;

    private IntIterable specialFeatureOptIns;

    private IntIterable vendorConsents;

    private IntIterable vendorLegitimateInterests;

    /**
     * Also marks whether decodeSections has run.
     */
    private IntIterable publisherRestrictions;

    private TcfV2ConsentData(BitStreamReader core) {
        this.core = core;
    }

    /**
     * The other segments are accepted but not kept: only the core is used.
     */
    static TcfV2ConsentData decode(BitStreamReader core, BitStreamReader... otherSegments) {
        return new TcfV2ConsentData(core);
    }

    private IntIterable bitField(TcfV1Keys field) {
        // Reads the field's width in bits from its fixed offset, for example 24 bits from bit 152
        // for CORE_PURPOSES_CONSENT.
        return core.reader.at(field.getOffset(core)).readBitField(field.getLength());
    }

    /** The vendor sections and the restrictions follow one another, so they are read together. */
    private void decodeSections() {
        if (publisherRestrictions == null) {
            // One cursor, starting at the max vendor id (bit 213), reads the consent section, then
            // the legitimate interest section that follows it, then the restrictions, so the three
            // reads must stay in this order.
            BitCursor cursor = core.reader.at(TcfV1Keys.CORE_VENDOR_MAX_VENDOR_ID.getOffset(core));
            IntIterable consents = cursor.readVendors();
            IntIterable legitimateInterests = cursor.readVendors();
            publisherRestrictions = cursor.readRestrictedPurposes();
            // The vendor sections are stored only after the restrictions were read, so a failing
            // read leaves all three null and the next call tries again.
            vendorConsents = consents;
            vendorLegitimateInterests = legitimateInterests;
        }
    }

    @Override
    public IntIterable getVendorConsents() {
        decodeSections();
        return vendorConsents;
    }

    @Override
    public IntIterable getVendorLegitimateInterests() {
        decodeSections();
        return vendorLegitimateInterests;
    }

    @Override
    public IntIterable getPublisherRestrictions() {
        decodeSections();
        return publisherRestrictions;
    }

    @Override
    public IntIterable getPurposeConsents() {
        // Decoded once from its fixed offset, then reused.
        if (purposeConsents == null) {
            purposeConsents = bitField(TcfV1Keys.CORE_PURPOSES_CONSENT);
        }
        return purposeConsents;
    }

    @Override
    public IntIterable getPurposeLegitimateInterests() {
        if (purposeLegitimateInterests == null) {
            purposeLegitimateInterests = bitField(TcfV1Keys.CORE_PURPOSES_LI_TRANSPARENCY);
        }
        return purposeLegitimateInterests;
    }

    @Override
    public IntIterable getSpecialFeatureOptIns() {
        if (specialFeatureOptIns == null) {
            specialFeatureOptIns = bitField(TcfV1Keys.CORE_SPECIAL_FEATURE_OPT_INS);
        }
        return specialFeatureOptIns;
    }

    @Override
    public int hashCode() {
        // Forces every field to be decoded.
        return CodecUtils.hashAll(getPurposeConsents(), getPurposeLegitimateInterests(), getSpecialFeatureOptIns(),
                getVendorConsents(), getVendorLegitimateInterests(), getPublisherRestrictions());
    }

    @Override
    public boolean equals(Object obj) {
        // A null or other type is never equal.
        if (!(obj instanceof TcfV2ConsentData)) {
            return false;
        }
        TcfV2ConsentData other = (TcfV2ConsentData) obj;
        // Compares the decoded fields, not the raw bits, so two strings differing only in their
        // created or last-updated times are equal.
        return getPurposeConsents().equals(other.getPurposeConsents())
                && getPurposeLegitimateInterests().equals(other.getPurposeLegitimateInterests())
                && getSpecialFeatureOptIns().equals(other.getSpecialFeatureOptIns())
                && getVendorConsents().equals(other.getVendorConsents())
                && getVendorLegitimateInterests().equals(other.getVendorLegitimateInterests())
                && getPublisherRestrictions().equals(other.getPublisherRestrictions());
    }
}
