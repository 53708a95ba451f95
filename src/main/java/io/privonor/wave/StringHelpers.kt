/*
 * Adds String extensions: one capitalizes the first character, and the hash helpers all route
 * through digest, which returns the hash as lowercase hex.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

/**
 * Only a lowercase first character is titlecased, using the default locale; other first characters
 * and empty strings come back unchanged.
 */
internal fun String.capitalize(): String = replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(Locale.getDefault())
    else it.toString()
}

internal fun String.md5(): String = digest("MD5")

internal fun String.sha1(): String = digest("SHA-1")

@Suppress("unused")
internal fun String.sha256(): String = digest("SHA-256")

/**
 * An empty input is returned as is, without hashing. Because BigInteger drops leading zeros, a
 * hash starting with byte 0x0a yields hex starting "a", which can be shorter than full length. If
 * getInstance fails, the result is an empty string.
 */
internal fun String.digest(algo: String): String {
    if (isEmpty()) return this

    return try {
        //Get MessageDigest object for a specific algo
        val messageDigest = MessageDigest.getInstance(algo)

        //Calculate Hash
        val newHash = messageDigest.apply { update(toByteArray()) }.digest()

        //Give signature based on standard
        BigInteger(1, newHash).toString(16)
    } catch (ex: Exception) {
        OmLogger.warn("tryOptional WARNING", ex)
        if (ServiceContainer.isInitialized()) {
            cpuExecutor(ReportErrorTask(ServiceContainer, ex))
        } else {
            OmLogger.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
        null
    } ?: ""
}
