/*
 * Builds an Android pull parser over the VAST XML string and hands it to parseVast to produce a
 * VastDto.
 */
package io.adn.sdk.internal.data.parser

import android.util.Xml
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.data.dto.VastDto
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser

/**
 * A parser to parse the IAB standard VAST response.
 */
internal class VastParser {
    suspend fun parse(vastXml: String?): VastDto? {
        val result = runCatching {
            StringReader(vastXml).use { stringReader ->
                Xml.newPullParser().apply {
                    setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
                    setInput(stringReader)
                }.parseVast()
            }
        }
        result.onFailure {
            Logger.e("VastParser", it)
        }
        // Any exception from reader setup or parsing was only logged above, so callers get null
        // instead of an error.
        return result.getOrNull()
    }
}
