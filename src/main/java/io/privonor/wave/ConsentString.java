/*
 * A consent-string segment as the field readers see it: its bits, read at the offsets of its fields.
 */
package io.privonor.wave;

public class ConsentString {

    final BitStreamReader reader;

    public ConsentString(BitStreamReader reader) {
        this.reader = reader;
    }

    /** The 6-bit count at the bit offset (the width of the custom purposes counts). */
    public byte readByte(int offset) {
        return reader.read6Bits(offset);
    }
}
