package io.privonor.wave;

/**
 * Interface for delivering a String value.
 */
public interface StringCallback {

    /**
     * Delivers a value.
     *
     * @param value The value to deliver
     */
    public void deliver(String value);
}
