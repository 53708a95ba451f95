/*
 * Downloads media files into a local cache directory and deletes entries older than seven days.
 * download does the cache lookup and the network fetch on the IO executor, and its callbacks run
 * on the CPU executor. Every successful path, whether fresh or cached, is recorded in shared
 * preferences in two ways: as a timestamp keyed by the path itself, and as a member of a set of
 * known paths. cleanExpired reads that same record at most once per day and removes the file, its
 * timestamp and its set entry together.
 */
package io.privonor.wave

import android.text.format.DateUtils
import android.webkit.URLUtil
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import java.io.IOException
import java.util.concurrent.TimeUnit

internal class MediaCache(private val httpCall: HttpCall, private val fileUtils: FileStore, private val sharedPref: LifecycleTracker) {

    fun download(url: String, onSuccess: (String) -> Unit, onFailure: (Exception) -> Unit) {
        ioExecutor {
            // The cache key is only the file name guessed from the URL, so two URLs that yield the
            // same name share one cached file.
            val fileName = URLUtil.guessFileName(url, null, "text/html")
            // A cache hit skips the network but still refreshes the timestamp, so a file that
            // keeps being requested gets seven more days each time.
            fileUtils.findFile(fileName, MEDIA_CACHE)?.also { filePath ->
                cpuExecutor {
                    markDownloaded(filePath)
                    onSuccess(filePath)
                }
                return@ioExecutor
            }

            try {
                val response = httpCall.execute(
                    url = url,
                    headers = mapOf("Accept-Encoding" to "gzip")
                )
                if (response.isSuccessful.not()) {
                    response.close()
                    cpuExecutor {
                        onFailure(IOException("Unsuccessful response code received: ${response.code}"))
                    }
                    return@ioExecutor
                }

                response.body?.byteStream()?.use { inputStream ->
                    fileUtils.saveStream(inputStream, fileName, MEDIA_CACHE)
                        .also { filePath ->
                            cpuExecutor {
                                markDownloaded(filePath)
                                onSuccess(filePath)
                            }
                        }
                }
            } catch (e: Exception) {
                cpuExecutor { onFailure(e) }
                // The partly written file is removed so that a later call does not find it and
                // report it as a cache hit.
                fileUtils.deleteFileIn(fileName, MEDIA_CACHE)
            }
        }
    }

    companion object {
        private const val DOWNLOADED_FILES = "io.privonor.wave.DOWNLOADED_FILES"
        private const val MEDIA_CACHE_CHECKED_TIMESTAMP = "io.privonor.wave.MEDIA_CACHE_CHECKED_TIMESTAMP"
        private const val MEDIA_CACHE = "media"
    }

    private fun markDownloaded(filePath: String) {
        // The code edits a copy and writes the set back only when the path is new, but it
        // overwrites the timestamp on every call.
        val downloadedFiles = sharedPref.getStringSet(DOWNLOADED_FILES, emptySet()).toMutableSet()
        sharedPref.putLong(filePath, DateTimeUtils.nowMillis())
        if (downloadedFiles.add(filePath)) {
            sharedPref.putStringSet(DOWNLOADED_FILES, downloadedFiles)
        }
    }

    private fun isExpired(filePath: String): Boolean {
        // A path with no stored timestamp defaults to now, which gives an age of zero, so it never
        // counts as expired.
        val downloadedAt = sharedPref.getLong(filePath, DateTimeUtils.nowMillis())
        // Example: a file stamped eight days ago has an age of 691,200,000 ms, which is above the
        // 604,800,000 ms limit, so it is expired.
        return (DateTimeUtils.nowMillis() - downloadedAt) > TimeUnit.DAYS.toMillis(7)
    }

    fun cleanExpired() {
        // The default of -1 is never today, so the first call always runs; after that the cleanup
        // runs at most once per calendar day.
        if (DateUtils.isToday(sharedPref.getLong(MEDIA_CACHE_CHECKED_TIMESTAMP, -1))) {
            return
        }

        // The stamp is written before pruning, so a day with an empty set still counts as checked.
        sharedPref.putLong(MEDIA_CACHE_CHECKED_TIMESTAMP, DateTimeUtils.nowMillis())
        val downloadedFiles = sharedPref.getStringSet(DOWNLOADED_FILES, emptySet())
        if (downloadedFiles.isEmpty()) {
            return
        }

        val remainingFiles = downloadedFiles.toMutableSet()

        remainingFiles.removeAll { filePath ->
            val expired = isExpired(filePath)
            if (expired) {
                ioExecutor { fileUtils.deleteFile(filePath) }
                sharedPref.remove(filePath)
            }
            expired
        }

        // The sizes differ only if something expired, so nothing is written when no file was
        // removed.
        if (remainingFiles.size != downloadedFiles.size) {
            sharedPref.putStringSet(DOWNLOADED_FILES, remainingFiles)
        }
    }
}
