/*
 * Encodes a set of 1-based vendor ids into a ConsentStringWriter as either a bitfield or a list of
 * ranges, storing vendor n at BitSet bit n-1. encode always builds the range form first, then
 * keeps it or writes a bitfield instead; buildRange also writes the default-consent bit, build
 * does not.
 */
package io.privonor.wave;

import java.util.BitSet;
import java.util.Iterator;

class VendorConsentBuilder {

    private final BitSet vendorIds;

    private int maxVendorId;

    private boolean defaultConsent;

    private boolean allowGaps;

    private boolean includeMaxVendorId;

    private boolean useRangeFlag;

    public VendorConsentBuilder() {
        // Starts empty with maxVendorId 0, default consent false, gaps disallowed, and the max-id
        // field and range flag both written.
        this(new BitSet(), 0, false, false, true, true);
    }

    private VendorConsentBuilder(
            BitSet vendorIds,
            int maxVendorId,
            boolean defaultConsent,
            boolean allowGaps,
            boolean includeMaxVendorId,
            boolean useRangeFlag
    ) {
        this.vendorIds = vendorIds;
        this.maxVendorId = maxVendorId;
        this.defaultConsent = defaultConsent;
        this.allowGaps = allowGaps;
        this.includeMaxVendorId = includeMaxVendorId;
        this.useRangeFlag = useRangeFlag;
    }

    public VendorConsentBuilder addVendorId(int id) {
        // 0 or a negative id throws, since its bit index id - 1 would be negative.
        if (id <= 0) {
            throw new IndexOutOfBoundsException("vendorId < 1: " + id);
        }
        vendorIds.set(id - 1);
        return this;
    }

    public ConsentStringWriter buildRange() {
        return encode(true);
    }

    public VendorConsentBuilder addVendorIds(IntIterable vendorIds) {
        Iterator iterator = vendorIds.newIterator();
        while (iterator.hasNext()) {
            addVendorId(((Integer) iterator.next()).intValue());
        }
        return this;
    }

    public VendorConsentBuilder allowNonStandard(boolean allowGaps) {
        this.allowGaps = allowGaps;
        return this;
    }

    public VendorConsentBuilder setDefaultConsent(boolean defaultConsent) {
        this.defaultConsent = defaultConsent;
        return this;
    }

    public ConsentStringWriter build() {
        return encode(false);
    }

    private ConsentStringWriter encode(boolean writeDefaultConsent) {
        final ConsentStringWriter generator = new ConsentStringWriter();

        if (vendorIds.length() == 0) {
            generator.writeValue(0L, TcfV1Keys.CORE_VENDOR_MAX_VENDOR_ID);
            generator.writeBoolean(false, TcfV1Keys.CORE_VENDOR_IS_RANGE_ENCODING);
            return generator;
        }

        // length() is the highest set bit plus one, which is the highest vendor id: ids {3, 5}
        // give 5. The result is stored back in the field.
        maxVendorId = Math.max(vendorIds.length(), this.maxVendorId);

        final ConsentStringWriter defaultSection = new ConsentStringWriter();
        int start;
        if (vendorIds.get(0)) {
            start = 0;
        } else {
            start = vendorIds.nextSetBit(0);
        }

        int i = 0;
        do {
            // A run from start to end - 1 covers vendor ids start + 1 through end: ids {3, 4, 5,
            // 9} give range 3..5, then single id 9, then nextSetBit returns -1 and the loop ends.
            int end = vendorIds.nextClearBit(start);

            if (end - start == 1) {
                defaultSection.writeBoolean(false, TcfV1Keys.CORE_VENDOR_IS_RANGE_ENCODING);
                defaultSection.writeValue(start + 1, TcfV1Keys.START_OR_ONLY_VENDOR_ID);
            } else {
                defaultSection.writeBoolean(true, TcfV1Keys.CORE_VENDOR_IS_RANGE_ENCODING);
                defaultSection.writeValue(start + 1, TcfV1Keys.START_OR_ONLY_VENDOR_ID);
                defaultSection.writeValue(end, TcfV1Keys.END_VENDOR_ID);
            }
            i++;
            start = vendorIds.nextSetBit(end);
        } while (start > 0
            && (defaultSection.length() < vendorIds.length() || allowGaps));

        if (includeMaxVendorId) {
            generator.writeValue(this.maxVendorId, TcfV1Keys.CORE_VENDOR_MAX_VENDOR_ID);
        }

        // The bitfield is chosen when the range section is no shorter than vendorIds.length() and
        // gaps are disallowed.
        if (defaultSection.length() >= vendorIds.length() &&!allowGaps) {
            generator.writeBoolean(false, TcfV1Keys.IS_A_RANGE);

            int bitsSetInLastLongOfSet = vendorIds.length() % 64;
            if (bitsSetInLastLongOfSet == 0) {
                bitsSetInLastLongOfSet = 64;
            }
            long[] longs = vendorIds.toLongArray();

            for (int x = 0; x < longs.length - 1; x ++) {
                // toLongArray keeps bit 0 as each long's lowest bit; reversing makes it the first
                // bit written, so vendor 1 comes first.
                long aLong = Long.reverse(longs[x]);
                generator.writeBits(aLong, 64);
            }

            // Length 70 gives 70 % 64 = 6, so the last reversed long shifts right by 58 and only
            // its 6 used bits are written.
            long aLong = Long.reverse(longs[longs.length - 1]) >>> (64 - bitsSetInLastLongOfSet);
            generator.writeBits(aLong, bitsSetInLastLongOfSet);

            generator.writeZeros(maxVendorId - vendorIds.length());

        } else {
            if (useRangeFlag) {
                generator.writeBoolean(true, TcfV1Keys.IS_A_RANGE);
            }
            if (writeDefaultConsent) {
                generator.writeBoolean(defaultConsent, TcfV1Keys.V1_VENDOR_DEFAULT_CONSENT);
            }
            // i is the number of runs written into defaultSection.
            generator.writeValue(i, TcfV1Keys.NUM_ENTRIES);
            generator.append(defaultSection);
        }

        return generator;
    }
}
