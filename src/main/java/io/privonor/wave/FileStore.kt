/*
 * Reads, writes and deletes files under the app's filesDir, nested as
 * parentDirectory/subDirectory. The lookup and delete methods run inside tryOptional. saveStream
 * does not, so its I/O exceptions reach the caller. It creates missing folders, copies the stream
 * and returns the absolute path.
 */
package io.privonor.wave

import android.content.Context

import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream

class FileStore(
    private val context: Context,
    private val parentDirectory: String
) {
    /**
     * Yields the absolute path only when the file already exists, and null otherwise.
     */
    fun findFile(fileName: String, subDirectory: String): String? = tryOptional {
        val directory = File(resolveDirectory(subDirectory))
        File(directory, fileName).takeIf { it.exists() }?.absolutePath
    }

    fun deleteFile(path: String): Unit? = tryOptional {
        val file = File(path)
        if (file.exists()) file.delete()
    }

    fun saveStream(stream: InputStream?, fileName: String, subfolder: String): String {
        val directory = File(resolveDirectory(subfolder))
        // mkdirs also creates missing parents, and its result is not checked.
        if (!directory.exists()) directory.mkdirs()

        // Opening an output stream on an existing file of this name truncates and overwrites it.
        val file = File(directory, fileName)

        file.outputStream().use { output ->
            BufferedInputStream(stream).use { input ->
                val buffer = ByteArray(32 * 1024)
                var bytesRead: Int
                // Only bytesRead bytes are written, so a short final read never copies leftover
                // bytes from the previous pass.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
            }
            output.flush()
        }

        return file.absolutePath
    }

    fun deleteFileIn(fileName: String, subDirectory: String): Unit? = tryOptional {
        val file = File(resolveDirectory(subDirectory), fileName)
        if (file.exists()) file.delete()
    }

    private fun resolveDirectory(subDirectory: String): String {
        // Plain string joining with "/", so an empty subDirectory leaves a trailing slash.
        return "${context.filesDir.absolutePath}/$parentDirectory/$subDirectory"
    }
}
