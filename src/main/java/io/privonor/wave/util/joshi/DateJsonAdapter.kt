/*
 * Writes dates as epoch-millisecond strings.
 */
package io.privonor.wave.util.joshi

import io.privonor.wave.DateTimeUtils
import io.privonor.wave.RuntimeMarker
import io.privonor.wave.ToJson
import java.util.Date

internal class DateJsonAdapter {
    @ToJson
    fun toJson(date: Date): String = date.time.toString()

    @RuntimeMarker
    fun fromJson(json: String): Date {
        // Numeric text such as "0" becomes epoch milliseconds; other text goes to
        // DateTimeUtils.parseIsoDate.
        return json.toLongOrNull()?.let { Date(it) }
                ?: DateTimeUtils.parseIsoDate(json)
    }
}
