/*
 * Adapts an IntIterator2 that a subclass supplies to Java's Iterable<Integer>.
 */
package io.privonor.wave;

import java.util.Iterator;

public abstract class IntIterable implements Iterable<Integer> {
    public abstract IntIterator2 newIterator();

    @Override
    public Iterator<Integer> iterator() {
        final IntIterator2 source = newIterator();
        return new Iterator<Integer>() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public Integer next() {
                return (Integer) source.next();
            }
        };
    }

    public boolean isEmpty() {
        // Calls newIterator again instead of reusing one, and reports empty when that iterator has
        // no first element.
        return !newIterator().hasNext();
    }
}
