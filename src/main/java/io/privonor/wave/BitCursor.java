/*
 * Reads the fields of a segment one after another from its BitStreamReader, its bit position moving
 * past each one: the vendor sections and the publisher restrictions, whose places depend on what
 * comes before them. Ids come back as TcfUtils sets (an id is its own bit).
 */
package io.privonor.wave;

final class BitCursor {

    private final BitStreamReader bits;

    private int position;

    BitCursor(BitStreamReader bits) {
        this.bits = bits;
    }

    BitCursor at(int position) {
        this.position = position;
        return this;
    }

    /** A field at its width, through the reader's method for that width. */
    int read(TcfV1Keys field) {
        final int at = position;
        position += field.getLength();
        switch (field.getLength()) {
            case 1:
                return bits.readBit(at) ? 1 : 0;
            case 2:
                return bits.read2Bits(at);
            case 6:
                return bits.read6Bits(at);
            case 12:
                return bits.read12Bits(at);
            case 16:
                return bits.read16Bits(at);
            default:
                position = at;
                return read(field.getLength());
        }
    }

    /** Up to 31 bits as one number, most significant first. */
    int read(int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value = (value << 1) | (bits.readBit(position++) ? 1 : 0);
        }
        return value;
    }

    /** A bitfield of the given width: its bit i (from 0) set means id i + 1. */
    TcfUtils readBitField(int length) {
        TcfUtils.Builder ids = TcfUtils.builder();
        for (int id = 1; id <= length; id++) {
            if (bits.readBit(position++)) {
                ids.add(id);
            }
        }
        return ids.build();
    }

    /** A list of entries, each one id or a range of ids. */
    TcfUtils readRanges() {
        TcfUtils.Builder ids = TcfUtils.builder();
        for (int entries = read(TcfV1Keys.NUM_ENTRIES); entries > 0; entries--) {
            boolean isRange = read(TcfV1Keys.IS_A_RANGE) == 1;
            int start = read(TcfV1Keys.START_OR_ONLY_VENDOR_ID);
            int end = isRange ? read(TcfV1Keys.END_VENDOR_ID) : start;
            for (int id = start; id <= end; id++) {
                ids.add(id);
            }
        }
        return ids.build();
    }

    /** A v2 vendor section: the highest id, then a bitfield of that width or a list of ranges. */
    TcfUtils readVendors() {
        int maxVendorId = read(TcfV1Keys.CORE_VENDOR_MAX_VENDOR_ID);
        return read(TcfV1Keys.CORE_VENDOR_IS_RANGE_ENCODING) == 1 ? readRanges() : readBitField(maxVendorId);
    }

    /** The publisher restrictions section: the purposes that carry a restriction. */
    TcfUtils readRestrictedPurposes() {
        TcfUtils.Builder purposes = TcfUtils.builder();
        for (int restrictions = read(TcfV1Keys.CORE_NUM_PUB_RESTRICTION); restrictions > 0; restrictions--) {
            purposes.add(read(TcfV1Keys.PUB_RESTRICTION_PURPOSE_ID));
            read(TcfV1Keys.PUB_RESTRICTION_TYPE);
            readRanges();
        }
        return purposes.build();
    }
}
