/*
 * Static entry point returning a fresh ConsentBuilder, whose constructor is package-private.
 */
package io.privonor.wave;

public abstract class TcfModelFactory {

    /**
     * Returns a new builder.
     *
     * @return a new ConsentBuilder.
     */
    public static ConsentBuilder newBuilder() {
        return new ConsentBuilder();
    }
}
