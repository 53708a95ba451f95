/*
 * Small conversions between units, booleans, byte arrays and strings, including an MD5 digest
 * rendered as uppercase hexadecimal through toHex.
 */
package io.adn.sdk.internal.common.utils

import android.util.Base64
import java.security.MessageDigest
import java.util.UUID
import org.json.JSONObject

const val SECOND_MILLIS = 1000L

fun Int.secondToMillis(): Long = this * SECOND_MILLIS

/**
 * Integer division truncates, so 1999 ms gives 1 second.
 */
fun Long.millisToSecond(): Long = this / SECOND_MILLIS

fun String.toMD5(): String =
    MessageDigest
        .getInstance("MD5")
        .apply { update(this@toMD5.toByteArray()) }
        .digest()
        .toHex()

/**
 *  @return a newly generated [UUID]
 */
fun randomUUID() = UUID.randomUUID().toString()

fun Boolean.toInt() = if (this) 1 else 0

private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()

fun ByteArray.toHex(): String {
    val hexChars = CharArray(size * 2)
    for (j in indices) {
        // Masking with 0xFF removes sign extension, so byte -1 becomes 255 and renders as FF.
        val v = get(j).toInt() and 0xFF
        hexChars[j * 2] = HEX_ARRAY[v ushr 4]
        hexChars[j * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(hexChars)
}

/**
 * Encode the JSONObject to Base64
 * @return encoded JSONObject as a base64-encoded String
 */
fun JSONObject.toBase64(): String {
    // NO_WRAP keeps the output on one line, with no inserted line breaks.
    return Base64.encodeToString(this.toString().toByteArray(), Base64.NO_WRAP)
}
