package io.privonor.wave;

/**
 * Exception thrown when a value is too big to fit into its assigned bounds.
 */
public class ValueOverflowException extends RuntimeException {

    private final TcfV1Keys field;

    private final Long max;

    private final Long value;

    @Override
    public String toString() {
        return "ValueOverflowException [field=" + field + ", max=" + max + ", value=" + value + "]";
    }

    public ValueOverflowException(final long value, final long max) {

        this.max = max;
        this.value = value;
        this.field = null;
    }

    public ValueOverflowException(long value, long max, TcfV1Keys field) {

        this.max = max;
        this.value = value;
        this.field = field;
    }
}
