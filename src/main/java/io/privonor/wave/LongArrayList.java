/*
 * Growable list of primitive longs with a hand-written iterator and value-based equals and
 * hashCode over the backing array plus size.
 */
package io.privonor.wave;

import java.util.Arrays;
import java.util.Iterator;

class LongArrayList {

    private long[] values;

    private int size;

    public LongArrayList() {
        values = new long[10];
        size = 0;
    }

    public int getSize() {
        return size;
    }

    public void add(long ch) {
        // Doubles capacity when full: the initial 10 slots become 20 on the eleventh add, then 40
        // on the twenty-first.
        if (size == values.length) {
            this.values = Arrays.copyOf(values, size * 2);
        }

        values[size++] = ch;
    }

    @Override
    public int hashCode() {
        return 31 * (31 + Arrays.hashCode(values)) + size;
    }

    public Iterator iterator() {
        return new Iterator() {
            int index = 0;

            @Override
            public boolean hasNext() {
                // Iteration stops at size, so spare capacity slots beyond it are never returned.
                return index < size;
            }

            @Override
            public Long next() {
                // Each value is boxed into a Long as it is returned.
                return values[index++];
            }
        };
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LongArrayList other = (LongArrayList) obj;
        if (!Arrays.equals(values, other.values)) {
            return false;
        }
        return size == other.size;
    }
}
