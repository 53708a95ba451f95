/*
 * The purposes and vendors allowed by a TCF v1.1 string. Its vendor section is a bitfield, or a list
 * of ranges over a default: with default consent, the ranges name the vendors left out. v1 has no
 * legitimate interests, special features or publisher restrictions: those are empty.
 */
package io.privonor.wave;

import java.util.BitSet;

final class TcfV1ConsentData implements ConsentData {

    private final IntIterable purposesAllowed;

    private final IntIterable vendorsAllowed;

    private TcfV1ConsentData(IntIterable purposesAllowed, IntIterable vendorsAllowed) {
        this.purposesAllowed = purposesAllowed;
        this.vendorsAllowed = vendorsAllowed;
    }

    static TcfV1ConsentData decode(BitStreamReader reader) {
        TcfV1Keys purposes = TcfV1Keys.V1_PURPOSES_ALLOW;
        BitCursor cursor = reader.reader.at(purposes.getOffset(reader));
        IntIterable purposesAllowed = cursor.readBitField(purposes.getLength());
        int maxVendorId = cursor.read(TcfV1Keys.CORE_VENDOR_MAX_VENDOR_ID);
        if (cursor.read(TcfV1Keys.IS_A_RANGE) == 0) {
            return new TcfV1ConsentData(purposesAllowed, cursor.readBitField(maxVendorId));
        }
        boolean defaultConsent = cursor.read(TcfV1Keys.V1_VENDOR_DEFAULT_CONSENT) == 1;
        IntIterable ranges = cursor.readRanges();
        if (!defaultConsent) {
            return new TcfV1ConsentData(purposesAllowed, ranges);
        }
        BitSet excluded = new BitSet();
        for (Integer id : ranges) {
            excluded.set(id);
        }
        TcfUtils.Builder vendors = TcfUtils.builder();
        for (int id = excluded.nextClearBit(1); id <= maxVendorId; id = excluded.nextClearBit(id + 1)) {
            vendors.add(id);
        }
        return new TcfV1ConsentData(purposesAllowed, vendors.build());
    }

    @Override
    public IntIterable getVendorConsents() {
        return vendorsAllowed;
    }

    @Override
    public IntIterable getPurposeConsents() {
        return purposesAllowed;
    }

    @Override
    public IntIterable getVendorLegitimateInterests() {
        return TcfUtils.EMPTY;
    }

    @Override
    public IntIterable getPurposeLegitimateInterests() {
        return TcfUtils.EMPTY;
    }

    @Override
    public IntIterable getPublisherRestrictions() {
        return TcfUtils.EMPTY;
    }

    @Override
    public IntIterable getSpecialFeatureOptIns() {
        return TcfUtils.EMPTY;
    }
}
