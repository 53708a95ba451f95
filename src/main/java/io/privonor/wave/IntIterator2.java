/*
 * The iterator of an IntIterable: its numbers in ascending order.
 */
package io.privonor.wave;

import java.util.Iterator;

public interface IntIterator2 extends Iterator<Integer> {
}
