/*
 * Collects stateless helpers: Base64 and version-string checks, recursive searches through
 * org.json trees, WebView availability probing, a population standard deviation, and wrappers that
 * hand throwables to Logger2.
 */
@file:JvmName("AdUtils")

package p.haeg.adnetwork

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.CookieManager

import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

import kotlinx.coroutines.CoroutineExceptionHandler

import org.json.JSONArray
import org.json.JSONObject

// Swallows uncaught coroutine exceptions.
val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

fun isBase64(data: String?): Boolean {
    // Null input, or a length not divisible by four, is rejected before the regex runs; padding is
    // allowed only at the end, so "abc=" matches but "ab=c" does not.
    if (data == null || data.length % 4 != 0) return false
    return data.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$".toRegex())
}

fun toSingletonList(strData: String): List<String> {
    return listOf(strData)
}

fun Context.isPackageEnabled(packageName: String): Boolean {
    // Any exception from getPackageInfo, such as for a package that is not installed, yields
    // false.
    return runCatching {
        // API 33 and later take the PackageInfoFlags overload, and older levels use the deprecated
        // int overload.
        val pm = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.packageManager.getPackageInfo(
                packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            this.packageManager.getPackageInfo(packageName, 0)
        }
        // A null applicationInfo counts as not enabled.
        pm.applicationInfo?.enabled == true
    }.getOrElse { false }
}

@Suppress("UNCHECKED_CAST")
fun <T> JSONObject?.findValueByKey(targetKey: String): T? {
    if (this == null || targetKey.isEmpty()) return null

    // A key at the current level wins before any descent; otherwise children are searched
    // depth-first in key order, and the first non-null hit is returned.
    if (this.has(targetKey)) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the value.
        return this.get(targetKey) as T?
    }

    for (childKey in this.keys()) {
        when (val childValue = this.get(childKey)) {
            is JSONObject -> {
                childValue.findValueByKey<T>(targetKey)?.let { return it }
            }

            is JSONArray -> {
                // Only object elements of arrays are searched; nested arrays and primitives are
                // skipped.
                for (i in 0 until childValue.length()) {
                    when (val arrayValue = childValue.get(i)) {
                        is JSONObject -> {
                            arrayValue.findValueByKey<T>(targetKey)?.let { return it }
                        }
                    }
                }
            }
        }
    }

    return null
}

fun isWebViewInstalled(context: Context): Boolean {
    val isWebViewExists = context.isPackageEnabled("com.google.android.webview")
            || context.isPackageEnabled("com.android.webview")

    if (isWebViewExists) {
        return true
    }

    // This fallback runs only when neither package is enabled: WebView counts as present if
    // CookieManager.getInstance() does not throw.
    val isWebViewExistsFallback = runCatching {
        CookieManager.getInstance()
    }.isSuccess

    return isWebViewExistsFallback
}

fun standardDeviation(listOfNumbers: List<Long>): Long {
    if (listOfNumbers.isEmpty()) return 0
    val mean = listOfNumbers.sum().toDouble() / listOfNumbers.size
    // It divides by n rather than n-1 and truncates the root: for [2, 4] the mean is 3 and the
    // squared differences average 1, so the result is 1.
    val sumOfSquaredDifferences = listOfNumbers.map { (it - mean).toDouble().pow(2) }.average()
    return sqrt(sumOfSquaredDifferences).toLong()
}

fun compareVersions(firstVersion: String, secondVersion: String): Int {
    if (firstVersion == secondVersion) return 0

    val firstParts = firstVersion.split(".")
    val secondParts = secondVersion.split(".")

    for (i in 0 until min(firstParts.size, secondParts.size)) {
        // A non-numeric segment such as "1-beta" makes toInt throw NumberFormatException.
        val firstNumber = firstParts[i].toInt()
        val secondNumber = secondParts[i].toInt()
        if (firstNumber > secondNumber) return 1
        if (firstNumber < secondNumber) return -1
    }

    // With an equal common prefix the longer string is greater, so "1.2.0" against "1.2" returns
    // 1.
    if (firstParts.size > secondParts.size) return 1
    if (firstParts.size < secondParts.size) return -1
    return 0
}

fun buildPlayStoreUrl(applicationId: String?): String {
    // A null id is interpolated as the text null.
    return "https://play.google.com/store/apps/details?id=$applicationId"
}

fun toStringList(vararg listOfStrings: String): List<String> {
    return listOf(*listOfStrings)
}

// Returns the object whose direct child object contains targetKey.
fun findParentObject(json: JSONObject?, targetKey: String?): JSONObject? {
    if (json == null || targetKey == null) return null

    for (key in json.keys()) {
        val childValue = json[key]
        if (childValue is JSONObject) {
            // Direct children are checked before recursing, so the first branch in key order
            // decides; json is returned only when one of its own child objects holds the key.
            if (childValue.has(targetKey)) {
                return json
            }
            findParentObject(childValue, targetKey)?.let {
                return it
            }
        }
    }

    return null
}

inline fun <R> runCatchingLogged(block: () -> R): Result<R> {
    val result = runCatching {
        block()
    }
    // Failures go to Logger2.log, and the Result is returned unchanged for the caller to unwrap.
    result.exceptionOrNull()?.let { e ->
        Logger2.log(e)
    }
    return result
}

fun Throwable.log() {
    Logger2.log(this)
}

fun logIgnoredException(e: Throwable) {
    Logger2.ignoreThrowable(e)
}
