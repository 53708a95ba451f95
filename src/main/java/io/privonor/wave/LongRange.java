/*
 * Holds Long min and max bounds fixed at construction; getMin returns the minimum.
 */
package io.privonor.wave;

public final class LongRange {
    public LongRange(Long min, Long max) {
        this.min = min;
        this.max = max;
    }

    public final Long getMin() {
        return min;
    }

    private final Long min;
    private final Long max;
}
