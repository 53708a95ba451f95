/*
 * A Stack used as a path of steps whose bounds rules are relaxed: pop on an empty stack returns
 * null, subList clamps its range, and copyRange returns a full copy when its range is invalid.
 */
package p.haeg.adnetwork;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class CachedFieldPath<E> extends Stack<E> {

    public CachedFieldPath() {
        super();
    }

    public CachedFieldPath(CachedFieldPath<E> other) {
        super();
        for (Iterator<E> iterator = other.iterator(); iterator.hasNext(); ) {
            E item = iterator.next();
            push(item);
        }
    }

    /**
     * Copies the range [fromIndex, toIndex). Example: on [a, b, c], copyRange(1, 3) gives [b, c],
     * while copyRange(2, 1) gives [a, b, c].
     */
    public CachedFieldPath<E> copyRange(int fromIndex, int toIndex) {
        CachedFieldPath<E> copy = new CachedFieldPath<>();
        if (fromIndex < 0 || toIndex > this.size() || fromIndex > toIndex) {
           return new CachedFieldPath<>(this);
        }
        for (int i = fromIndex; i < toIndex; i++) {
            copy.push(this.get(i));
        }
        return copy;
    }

    @Override
    public synchronized E pop() {
        if (isEmpty()) {
            return null;
        }
        try {
            return super.pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }

    /**
     * Clamps instead of throwing: on size 3, subList(-2, 10) becomes subList(0, 3), and subList(5,
     * 1) becomes subList(1, 1), which is empty.
     */
    @Override
    public synchronized List<E> subList(int fromIndex, int toIndex) {
        if (toIndex > size()) {
            toIndex = size();
        }

        if (fromIndex < 0) {
            fromIndex = 0;
        }

        if (fromIndex > toIndex) {
            fromIndex = toIndex;
        }

        return super.subList(fromIndex, toIndex);
    }
}
