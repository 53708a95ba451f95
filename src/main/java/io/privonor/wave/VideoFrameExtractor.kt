/*
 * Reads one frame from a local video file as a Bitmap. It returns null when the URI isn't a file
 * URI, the file doesn't exist or extraction throws.
 */
package io.privonor.wave

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import androidx.core.net.toFile

object VideoFrameExtractor {
    fun extractFrame(mediaFileUri: Uri, seekToMillis: Int): Bitmap? {
        if (mediaFileUri.scheme != "file") {
            return null
        }
        var bitmap: Bitmap? = null
        var retriever: MediaMetadataRetriever? = null
        // Negative positions clamp to 0, and milliseconds become the microseconds getFrameAtTime
        // expects; for example, 1500 ms gives 1,500,000 µs.
        val timeUs = ((if (seekToMillis < 0) 0 else seekToMillis) * 1000).toLong()

        try {
            retriever = MediaMetadataRetriever()
            val mediaFile = mediaFileUri.toFile()

            if (mediaFile.exists()) {
                retriever.setDataSource(mediaFile.absolutePath)
                // OPTION_CLOSEST_SYNC returns the sync frame nearest the time, which may lie
                // before or after the exact position.
                bitmap = retriever.getFrameAtTime(
                    timeUs,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC
                )
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so the method returns whatever bitmap
            // holds, usually null.
            SdkLogger.logError("Unable to extract a video frame", e)
        } finally {
            // The retriever is released on every path, including when setDataSource or
            // getFrameAtTime throws.
            retriever?.release()
        }

        return bitmap
    }
}
