/*
 * Converts between epoch milliseconds and text or calendar values: it parses "HH:MM:SS.fff"
 * durations, formats instants as ISO 8601 text, compares calendar days and builds Timestamp values
 * with the device's zone offset. ISO formatting tries the java.time formatter in the system zone,
 * then the same formatter in UTC, then SimpleDateFormat patterns, and keeps the first non-null
 * result. Below API 26 the formatter and zone id are null, so only the SimpleDateFormat path can
 * produce text.
 */
package io.privonor.wave

import android.os.Build
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal object DateTimeUtils {

    /**
     * Built once when the object is first accessed; null below API 26, so every use goes through a
     * safe call.
     */
    private val formatter: DateTimeFormatter? = createFormatter()

    /**
     * Parses a duration string in the format "HH:MM:SS.SSS..."
     * and returns the total duration in milliseconds.
     * Only the first 3 decimal digits are considered.
     *
     * Returns 0 if the format is invalid or cannot be parsed.
     */
    fun parseDurationMillis(timeString: String): Long {
        // Worked example: "01:02:03.4567" gives 3,600,000 + 120,000 + 3,000 + 456 = 3,723,456 ms.
        // Fields after the third ":" are ignored.
        val parts = timeString.split(":")
        if (parts.size < 3) return 0L

        val hours = parts[0].toLongOrNull() ?: return 0L
        val minutes = parts[1].toLongOrNull() ?: return 0L

        // Parse seconds and fractional seconds manually
        val secondsPart = parts[2].split(".")
        val seconds = secondsPart[0].toLongOrNull() ?: return 0L
        val millis = if (secondsPart.size > 1) {
            // Take only first 3 digits of fractional seconds
            secondsPart[1].take(3).padEnd(3, '0').toLongOrNull() ?: return 0L
        } else {
            0L
        }

        return TimeUnit.HOURS.toMillis(hours) +
            TimeUnit.MINUTES.toMillis(minutes) +
            TimeUnit.SECONDS.toMillis(seconds) +
            millis
    }

    /**
     * Formats a timestamp (in milliseconds) into an ISO 8601 string
     * that includes the local date, time, and timezone.
     *
     * Example: "2025-09-11T10:15:30.123+02:00"
     *
     * Uses java.time API on API 26+, otherwise falls back to SimpleDateFormat.
     */
    fun formatIsoTimestamp(epochMillis: Long): String? {
        val date = Date(epochMillis)
        val zone = getSystemZoneId()
        // Each stage falls through via ?: only when it yields null. The UTC stage keeps the same
        // pattern but fixes the offset at zero.
        return tryOptional {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                formatter?.let { formatter ->
                    zone?.let {
                        formatter.format(date.toInstant().atZone(it))
                    }
                }
            } else {
                null
            }
        } ?: tryOptional {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                formatter?.withZone(ZoneId.from(ZoneOffset.UTC))?.format(date.toInstant())
            } else {
                null
            }
        } ?: formatIsoFallback(epochMillis)
    }

    /**
     * Reached below API 26, or when both java.time stages give null. It tries the default-zone
     * offset pattern first, then UTC with a literal 'Z' suffix.
     */
    private fun formatIsoFallback(epochMillis: Long): String? {
        val date = Date(epochMillis)

        // Local time with offset (e.g. +02:00)
        val localFormat = tryOptional {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US).format(date)
        }

        return localFormat
            ?: tryOptional {
                val fallback = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    timeZone = utcTimeZone
                }
                fallback.format(date)
            }
    }

    /**
     * Checks whether two timestamps (in ms since epoch) fall on the same calendar day.
     */
    fun isSameDay(
        epochMillis1: Long,
        epochMillis2: Long,
        timeZone: TimeZone = utcTimeZone
    ): Boolean {
        // Both calendars use the same zone, so the zone decides the day. 23:30 and the next 00:30
        // UTC are different days in UTC but fall on one day in UTC+2 (01:30 and 02:30).
        val cal1 = Calendar.getInstance(timeZone).apply { timeInMillis = epochMillis1 }
        val cal2 = Calendar.getInstance(timeZone).apply { timeInMillis = epochMillis2 }
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
            cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
    }

    val utcTimeZone: TimeZone by lazy { TimeZone.getTimeZone("UTC") }

    /**
     * Captured on first access, so later changes to the default zone are not seen here.
     */
    val defaultTimeZone: TimeZone by lazy { TimeZone.getDefault() }

    fun isSameDayAsNow(
        epochMillis: Long,
        timeZone: TimeZone = utcTimeZone
    ): Boolean {
        return isSameDay(epochMillis, nowMillis(), timeZone)
    }

    fun nowMillis(): Long = System.currentTimeMillis()

    /**
     * Uses the default zone's offset at that instant, so daylight saving is included: +02:00 is
     * 7,200,000 ms, returned as 7200. Non-positive inputs, the epoch included, return 0.
     */
    private fun getZoneOffsetSeconds(epochMillis: Long): Int {
        if (epochMillis <= 0L) return 0
        val calendar = Calendar.getInstance()
        val zoneOffsetMillis = calendar.getTimeZone().getOffset(epochMillis)
        return zoneOffsetMillis / 1000
    }

    @Throws(ParseException::class)
    fun parseIsoDate(dateString: String): Date {
        // Needs whole seconds followed by a literal Z, read as UTC. Input with fractional seconds,
        // such as ":05.123Z", makes parse throw ParseException.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
            timeZone = utcTimeZone
        }
        return dateFormat.parse(dateString)
    }

    /**
     * The offset is looked up for the same instant, so the Timestamp pairs the moment with the
     * offset in effect then.
     */
    fun toTimestamp(epochMillis: Long = System.currentTimeMillis()): Timestamp {
        val offsetSeconds = getZoneOffsetSeconds(epochMillis)
        return Timestamp(epochMillis, offsetSeconds)
    }

    /**
     * Null below API 26, which makes the first ISO stage fall through.
     */
    private fun getSystemZoneId() = tryOptional {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ZoneId.systemDefault()
        } else {
            null
        }
    }

    private fun createFormatter() = tryOptional {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
        } else {
            null
        }
    }
}
