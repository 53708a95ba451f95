/*
 * Writes consent-string fields one after another, most significant bit first, each at its field's
 * width. Dates are written in deciseconds, two-letter codes as 6-bit offsets from 'A', id sets as
 * bitfields (id n at bit n - 1). toConsentString pads the bits to whole bytes and encodes them as
 * URL-safe base64 without padding.
 */
package io.privonor.wave;

import java.util.BitSet;
import java.util.Date;

class ConsentStringWriter {

    private final BitSet bits = new BitSet();

    private int length;

    public void write(int value, TcfV1Keys field) {
        writeValue(value, field);
    }

    public void write(Date date, TcfV1Keys field) {
        writeValue(date.getTime() / 100, field);
    }

    public void write(String code, TcfV1Keys field) {
        for (int i = 0; i < field.getLength() / TcfV1Keys.CHAR.getLength(); i++) {
            writeValue(code.charAt(i) - 'A', TcfV1Keys.CHAR);
        }
    }

    public void write(IntIterable ids, TcfV1Keys field) {
        BitSet bitField = new BitSet();
        for (IntIterator2 it = ids.newIterator(); it.hasNext(); ) {
            int id = it.next();
            if (id < 1 || id > field.getLength()) {
                throw new ValueOverflowException(id, field.getLength(), field);
            }
            bitField.set(id - 1);
        }
        for (int i = 0; i < field.getLength(); i++) {
            writeBits(bitField.get(i) ? 1 : 0, 1);
        }
    }

    public void writeValue(long value, TcfV1Keys field) {
        long max = (1L << field.getLength()) - 1;
        if (value < 0 || value > max) {
            throw new ValueOverflowException(value, max, field);
        }
        writeBits(value, field.getLength());
    }

    public void writeBoolean(boolean value, TcfV1Keys field) {
        writeValue(value ? 1 : 0, field);
    }

    /** The low count bits of value, the highest first. */
    public void writeBits(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            bits.set(length++, ((value >>> i) & 1) == 1);
        }
    }

    public void writeZeros(int count) {
        length += count;
    }

    public void append(ConsentStringWriter other) {
        for (int i = other.bits.nextSetBit(0); i >= 0; i = other.bits.nextSetBit(i + 1)) {
            bits.set(length + i);
        }
        length += other.length;
    }

    public int length() {
        return length;
    }

    public String toConsentString() {
        byte[] bytes = new byte[(length + 7) / 8];
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
            bytes[i / 8] |= (byte) (0x80 >>> (i % 8));
        }
        return CodecUtils.encodeBase64(bytes);
    }
}
