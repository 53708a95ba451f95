/*
 * Converts ByteStrings to and from JSON strings using ISO-8859-1, which maps each byte to one
 * character and back without loss.
 */
package io.privonor.wave.util.joshi

import io.privonor.wave.RuntimeMarker
import io.privonor.wave.ToJson
import okio.ByteString
import okio.ByteString.Companion.encode

internal class ByteStringJsonAdapter {
    @ToJson
    fun toJson(byteString: ByteString): String = byteString.string(Charsets.ISO_8859_1)

    @RuntimeMarker
    fun fromJson(json: String): ByteString = json.encode(Charsets.ISO_8859_1)
}
