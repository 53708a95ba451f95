/*
 * Stores a set of non-negative ints in a BitSet and exposes it as an IntIterable whose iterator
 * yields the values in ascending order. Instances come from fromCollection, fromBitSet, clone or a
 * Builder. Every path that takes an existing BitSet copies it first, so later changes to the
 * source or the builder do not reach a built instance. EMPTY is a shared instance with no values.
 */
package io.privonor.wave;

import java.util.BitSet;
import java.util.Collection;
import java.util.NoSuchElementException;

public class TcfUtils extends IntIterable {

  public static final TcfUtils EMPTY = new TcfUtils(new BitSet());

  private final BitSet bits;

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public TcfUtils clone() {
    return new TcfUtils((BitSet) bits.clone());
  }

  private TcfUtils(BitSet bits) {
    this.bits = bits;
  }

  /**
   * Duplicates collapse into one bit. A null element throws NullPointerException on unboxing, and
   * a negative one makes BitSet.set throw IndexOutOfBoundsException.
   */
  public static TcfUtils fromCollection(Collection<Integer> iter) {
    BitSet bits = new BitSet();
    for (Integer value : iter) {
      bits.set(value);
    }
    return new TcfUtils(bits);
  }

  public static TcfUtils fromBitSet(BitSet bits) {
    return new TcfUtils((BitSet) bits.clone());
  }

  @Override
  public IntIterator2 newIterator() {
    return new IntIterator2() {
      // nextBit holds the value next returns, or -1 once no set bit remains. nextSetBit gives -1
      // past the last set bit, which ends iteration. For bits {3, 7}, next returns 3, then 7, and
      // then hasNext is false.
      int nextBit = firstSetBit();

      public int firstSetBit() {
        if (bits.isEmpty()) {
          return -1;
        } else {
          return bits.nextSetBit(0);
        }
      }

      @Override
      public boolean hasNext() {
        return nextBit != -1;
      }

      @Override
      public Integer next() {
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        int returnValue = nextBit;
        nextBit = bits.nextSetBit(nextBit + 1);
        return returnValue;
      }
    };
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((bits == null) ? 0 : bits.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    TcfUtils other = (TcfUtils) obj;
    if (bits == null) {
      return other.bits == null;
    } else return bits.equals(other.bits);
  }

  @Override
  public String toString() {
    return bits.toString();
  }

  public static class Builder {
    private final BitSet bits;

    private Builder() {
      this(new BitSet());
    }

    public Builder add(int value) {
      bits.set(value);
      return this;
    }

    /**
     * length() is one past the highest set bit: after add(4) and add(9) it is 10, so getMax gives
     * 9. An empty builder also reports 0, the same as one holding only 0.
     */
    public int getMax() {
      if (bits.isEmpty()) {
        return 0;
      } else {
        return bits.length() - 1;
      }
    }

    public Builder addAll(IntIterable values) {
      for (IntIterator2 it = values.newIterator(); it.hasNext(); ) {
        bits.set(it.next());
      }
      return this;
    }

    public TcfUtils build() {
      // The copy lets the builder keep adding values without changing sets it has already built.
      return new TcfUtils((BitSet) bits.clone());
    }

    private Builder(BitSet bits) {
      this.bits = bits;
    }
  }
}
