package io.privonor.wave

import java.util.UUID

/**
 * A supplier function that generates and returns a random UUID as a String.
 *
 * This function is a simple uuid generator.
 *
 * @return A randomly generated UUID as a String.
 */
internal object RandomUuidSupplier : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}
