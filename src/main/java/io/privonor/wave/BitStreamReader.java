/*
 * Reads unsigned fields of fixed width from a byte array at any bit position, most significant bit
 * first. Each read turns the bit index into a byte index (bitIndex >>> 3) and an offset inside
 * that byte (bitIndex % 8). It calls ensureAvailable for every byte it will touch, then joins the
 * tail of the first byte, any whole middle bytes and the head of the last byte through takeBits
 * and takeLowBits. The TcfV1Keys overloads get the field's bit offset from the key and delegate to
 * the int versions.
 */
package io.privonor.wave;

import java.io.IOException;
import java.io.InputStream;

public class BitStreamReader {

  private byte[] buffer;
  private final InputStream stream;
  final BitCursor reader;
  private int limit;
  /**
   * As a compile-time true constant, this keeps the length checks in the TcfV1Keys overloads from
   * ever running. A key of another width is still read at the method's own width.
   */
  private static final boolean assertionsOff = true;

  /**
   * The array is used as given, not copied, and limit becomes its length. stream is null, so any
   * read past the last byte throws DecodeException.
   */
  public BitStreamReader(byte[] mBuffer) {
    buffer = mBuffer;
    limit = mBuffer.length;
    stream = null;
    reader = new BitCursor(this);
  }

  private void ensureCapacity(final int size) {
    if (buffer.length >= size) {
      return;
    }
    byte[] newBuffer = new byte[size * 2];
    System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
    buffer = newBuffer;
  }

  public String readString(TcfV1Keys $this$readString) {
    return readString($this$readString.getOffset(this));
  }

  public boolean readBit(TcfV1Keys $this$readBit) {
    if (!assertionsOff && $this$readBit.getLength(this) != 1) {
      throw new AssertionError();
    }
    return readBit($this$readBit.getOffset(this));
  }

  // Two letters, each encoded as a 6-bit offset from 'A'
  public String readString(final int bitIndex) {
    // Example: 6-bit values 4 and 13 become 'A'+4 and 'A'+13, giving "EN".
    return String.valueOf(
        new char[] {(char) (read6Bits(bitIndex) + 65), (char) (read6Bits(bitIndex + 6) + 65)});
  }

  /**
   * Reads up to 8 bits. Example: bitIndex 7 and bitCount 2 give index 0 and one bit left, so the
   * low bit of byte 0 moves up one place and the top bit of byte 1 fills bit 0. bitIndex 13 and
   * bitCount 3 fit in byte 1: shift 8-3-5 = 0, keeping its low three bits.
   */
  private byte readBits(int bitIndex, int bitCount) {
    final int index = bitIndex >>> 3;
    final int bitOffset = bitIndex % 8;
    final int firstByteBits = 8 - bitOffset;
    if (firstByteBits < bitCount) {
      ensureAvailable(index, 2);
      byte firstByte = takeBits(buffer[index], (bitCount - firstByteBits), firstByteBits);
      byte secondByte =
          takeLowBits(buffer[index + 1], 0, (bitCount - firstByteBits));
      return (byte) (firstByte | secondByte);
    }

    ensureAvailable(index, 1);
    return takeLowBits(buffer[index], bitOffset, bitCount);
  }

  public boolean readBit(int bitIndex) {
    final int wordIndex = bitIndex >>> 3;
    final int bitOffset = bitIndex % 8;
    ensureAvailable(wordIndex, 1);
    // Bit 0 of a byte index is that byte's most significant bit. For example, bitIndex 10 tests
    // bit 5 of buffer[1], mask 0x20.
    return ((buffer[wordIndex] >>> (7 - bitOffset)) & 1) == 1;
  }

  /**
   * offset is a byte index. The check passes when offset + bytesNeeded does not exceed limit. With
   * limit 4, offset 3 and bytesNeeded 2, the requirement is 5, so DecodeException is thrown with
   * those numbers and the buffer length.
   */
  private boolean ensureAvailable(final int offset, final int bytesNeeded) {
    final int bytesRequired = offset + bytesNeeded;
    int bytesRemaining = bytesRequired - limit;
    if (bytesRequired <= limit) {
      return true;
    }
    if (stream == null) {
      throw new DecodeException(
          String.format((
              "read %d bytes at index %d out of bounds for buffer length %d"), new Object[]{bytesNeeded, offset, buffer.length}));
    }
    ensureCapacity(bytesRequired);
    while (bytesRemaining > 0) {
      try {
        int bytesRead = stream.read(buffer, limit, bytesRemaining);
        if (bytesRead == -1) {
          return false;
        }
        limit += bytesRead;
        bytesRemaining -= bytesRead;
      } catch (IOException e) {
        throw new DecodeException(
            String.format("error decoding at offset %d length %d", new Object[]{offset, bytesNeeded}),
            e);
      }
    }
    return true;
  }

  /**
   * Result is 0..63. Example: bitIndex 5 leaves 3 bits in byte 0, which take result bits 5..3
   * through a shift of 3, and the top 3 bits of byte 1 fill bits 2..0.
   */
  public byte read6Bits(int bitIndex) {
    int index = bitIndex >>> 3;
    final int bitOffset = bitIndex % 8;
    final int firstByteBits = 8 - bitOffset;
    final byte result;
    if (firstByteBits < 6) {
      ensureAvailable(index, 2);
      result = (byte) (takeBits(buffer[index], (6 - firstByteBits), firstByteBits) | takeLowBits(buffer[index + 1], 0, (6 - firstByteBits)));
    } else{
      ensureAvailable(index, 1);
      result = takeLowBits(buffer[index], bitOffset, 6);
    }
    return result;
  }

  /**
   * Fewer than 4 bits left in the first byte (offset 5..7) means the field spans three bytes,
   * otherwise two. Offset 5: 3 bits land at 11..9, byte 1 shifted by 1 at 8..1, and the top bit of
   * byte 2 at 0. Offset 2: 6 bits at 11..6 and the top 6 bits of byte 1 at 5..0.
   */
  public int read12Bits(int bitIndex) {
    final int index = bitIndex >>> 3;
    final int bitOffset = bitIndex % 8;
    final int firstByteBits = 8 - bitOffset;
    final int word, result;
    if (firstByteBits < 4) {
      ensureAvailable(index, 3);
      final byte firstByte = takeBits(buffer[index], bitOffset, firstByteBits);
      word = ((firstByte & 0xff) << 4) | (buffer[index + 1] & 0xff) << (bitOffset - 4);
      result = word | (takeLowBits(buffer[index + 2], 0, bitOffset - 4) & 0xff);
    } else {
      ensureAvailable(index, 2);
      final byte firstByte = takeBits(buffer[index], bitOffset, firstByteBits);
      word = ((firstByte & 0xff) << 4);
      result = word | (takeLowBits(buffer[index + 1], 0, bitOffset + 4) & 0xff);
    }
    return result;
  }

  public int read16Bits(TcfV1Keys $this$readU16) {
    if (!assertionsOff && $this$readU16.getLength(this) != 16) {
      throw new AssertionError();
    }
    return read16Bits($this$readU16.getOffset(this));
  }

  /**
   * An aligned start reads two whole bytes; any other offset spans three. Offset 3: 5 bits at
   * 15..11, byte 1 at 10..3, and the top 3 bits of byte 2 at 2..0, giving 0..65535.
   */
  public int read16Bits(int bitIndex) {
    int index = bitIndex >>> 3;
    final int bitOffset = bitIndex % 8;
    final int firstByteBits = 8 - bitOffset;
    int word, result;

    if (firstByteBits < 8) {
      ensureAvailable(index, 3);
      final byte firstByte = takeBits(this.buffer[index], bitOffset, firstByteBits);
      word = ((firstByte & 0xff) <<  8) | (this.buffer[index + 1] & 0xff) << bitOffset;
      result = word | (takeLowBits(this.buffer[index + 2], 0, bitOffset) & 0xff);
    } else {
      ensureAvailable(index, 2);
      word = ((this.buffer[index++] & 0xff) <<  8);
      result = word | (this.buffer[index] & 0xff);
    }

    return result;
  }

  public byte read3Bits(TcfV1Keys $this$readU6) {
    if (!assertionsOff && $this$readU6.getLength(this) != 3) {
      throw new AssertionError();
    }
    return read3Bits($this$readU6.getOffset(this));
  }

  public long read36Bits(TcfV1Keys $this$readU36) {
    if (!assertionsOff && $this$readU36.getLength(this) != 36) {
      throw new AssertionError();
    }
    return read36Bits($this$readU36.getOffset(this));
  }

  /**
   * Uses long masks (0xffL) because 36 bits exceed an int. Offsets 0..4 touch 5 bytes and 5..7
   * touch 6. Offset 6: 2 bits at 35..34, bytes 1 to 3 at 33..26, 25..18 and 17..10, byte 4 at
   * 9..2, and the top 2 bits of byte 5 at 1..0.
   */
  public long read36Bits(int bitIndex) {
    final int index = bitIndex >>> 3;
    final int bitOffset = bitIndex % 8;
    final int bitsLeftInByte = 8 - bitOffset;
    final long word, result;
    if (bitsLeftInByte < 4) {
      ensureAvailable(index, 6);
      final byte firstByte = takeBits(buffer[index], bitOffset, bitsLeftInByte);
      word =
          (firstByte & 0xffL) << 28
              | (buffer[index + 1] & 0xffL) << bitOffset + 20
              | (buffer[index + 2] & 0xffL) << bitOffset + 12
              | (buffer[index + 3] & 0xffL) << bitOffset + 4
              | (buffer[index + 4] & 0xffL) << (bitOffset - 4);
      result = word | takeLowBits(buffer[index + 5], 0, bitOffset - 4) & 0xffL;
    } else {
      ensureAvailable(index, 5);
      final byte firstByte = takeBits(buffer[index], bitOffset, bitsLeftInByte);
      word =
          (firstByte & 0xffL) << 28
              | (buffer[index + 1] & 0xffL) << bitOffset + 20
              | (buffer[index + 2] & 0xffL) << bitOffset + 12;
      result = word | (buffer[index + 3] & 0xffL) << (bitOffset + 4)
              | takeLowBits(buffer[index + 4], 0, bitOffset + 4) & 0xffL;
    }
    return result;
  }

  public byte read2Bits(int bitIndex) {
    return readBits(bitIndex, 2);
  }

  public byte read3Bits(int bitIndex) {
    return readBits(bitIndex, 3);
  }

  public byte read6Bits(TcfV1Keys $this$readU6) {
    if (!assertionsOff && $this$readU6.getLength(this) != 6) {
      throw new AssertionError();
    }
    return read6Bits($this$readU6.getOffset(this));
  }

  public int read12Bits(TcfV1Keys $this$readU12) {
    if (!assertionsOff && $this$readU12.getLength(this) != 12) {
      throw new AssertionError();
    }
    return read12Bits($this$readU12.getOffset(this));
  }


  /**
   * Keeps the low len bits of b and raises them by shift. Callers keep shift + len at most 8, so
   * the cast back to byte drops nothing.
   */
  private byte takeBits(final byte b, int shift, int len) {
    if (len == 0) return b;
    byte mask = (byte) ((1 << len) - 1);
    byte keepBits = (byte) (b & mask);
    return (byte) (keepBits << shift);
  }


  /**
   * Returns the len bits that begin shift places below the most significant bit, as 0..2^len-1.
   * The mask clears the sign bits that >>> brings in from the widened byte. A zero length yields
   * 0.
   */
  private byte takeLowBits(final byte b, int shift, int len) {
    if (len == 0) return 0;
    byte shiftedB = (byte) (b >>> (8 - len - shift));
    byte mask = (byte) ((1 << len) - 1);
    return (byte) (shiftedB & mask);
  }

}
