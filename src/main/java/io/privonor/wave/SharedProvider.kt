/*
 * Returns whatever FeatureTask.instance.get() yields, typed as nullable Any.
 */
package io.privonor.wave

public object SharedProvider {
    public fun provide(): Any? {
        return FeatureTask.instance.get()
    }
}
