/*
 * Log severities from FATAL down to DEBUG; toString gives the lowercase name, e.g. "warning".
 */
package io.privonor.wave

import java.util.Locale

enum class LogLevel {
    FATAL, ERROR, WARNING, INFO, DEBUG;

    override fun toString(): String {
        return name.lowercase(Locale.ROOT)
    }
}
