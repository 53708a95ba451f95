package io.adn.sdk.internal.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Date formats **/
private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
private val dateFormatMs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT)

fun createSimpleDateFormat(pattern: String): SimpleDateFormat {
    return SimpleDateFormat(pattern, Locale.ROOT).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
}

/** SimpleDateFormats in UTC timezone **/
private val utcDateFormat = (dateFormat.clone() as SimpleDateFormat).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}
private val utcDateFormatMs = (dateFormatMs.clone() as SimpleDateFormat).apply {
    timeZone = TimeZone.getTimeZone("UTC")
}

/** @return the current UTC date in String (format "yyyy-MM-dd'T'HH:mm:ss") **/
fun utcNow(): String = utcDate(Date())

/** @return the current local date in String (format "yyyy-MM-dd'T'HH:mm:ss") **/
fun now(): String = localDate(Date())

/**
 * @return Long representing the current Unix timestamp (seconds since Jan 1, 1970)
 */
fun unixNow(): Long = System.currentTimeMillis() / 1000L

fun utcNowMs(): String = utcDateMs(Date())
fun durationSecond(startTime: Long): Double =
    (System.currentTimeMillis() - startTime).toDouble() / 1000.0

/** @return the given date as a UTC String (format "yyyy-MM-dd'T'HH:mm:ss") **/
fun utcDate(date: Date): String {
    return synchronized(utcDateFormat) { utcDateFormat.format(date) }
}

fun utcDateMs(date: Date): String {
    return synchronized(utcDateFormatMs) { utcDateFormatMs.format(date) }
}

/** @return the given date as a local String (format "yyyy-MM-dd'T'HH:mm:ss") **/
fun localDate(date: Date): String {
    return synchronized(dateFormat) { dateFormat.format(date) }
}
