/*
 * Turns a URI loaded by an MRAID web view into a typed command event, or into null when it is not
 * recognised. from first asks MraidEventOrigin for the origin. External redirections become Open
 * with the whole URI. MRAID URIs are flattened into a query map and dispatched on their host to
 * per-command builders. Parse failures inside those builders are caught and become null values.
 */
package io.adn.sdk.internal.ui.common.mraid

import android.net.Uri
import android.text.TextUtils

/**
 * Every subclass reports MRAID as its origin, while Open and Close carry the detected origin
 * separately in eventType.
 */
internal sealed interface MraidWebViewEvent {
    val command: String
    val origin: MraidEventOrigin

    data class PlayVideo(val uri: Uri) : MraidWebViewEvent {
        override val command: String = PLAY_VIDEO
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
    }

    data class Resize(
        val widthDp: Int,
        val heightDp: Int,
        val offsetX: Int,
        val offsetY: Int,
        val allowOffscreen: Boolean
    ) : MraidWebViewEvent {
        override val command: String = RESIZE
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
    }

    data class Expand(val uri: Uri?) : MraidWebViewEvent {
        override val command: String = EXPAND
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
    }

    data class Open(val eventType: MraidEventOrigin, val uri: Uri?) : MraidWebViewEvent {
        override val command: String = OPEN
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
    }

    data class Close(val eventType: MraidEventOrigin) : MraidWebViewEvent {
        override val command: String = CLOSE
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
    }

    data class SetOrientationProperties(
        val allowOrientationChange: Boolean,
        val forceOrientation: MraidOrientation
    ) : MraidWebViewEvent {
        override val command: String = SET_ORIENTATION_PROPERTIES
        override val origin: MraidEventOrigin = MraidEventOrigin.MRAID
    }

    companion object {
        private const val PLAY_VIDEO = "playVideo"
        private const val RESIZE = "resize"
        private const val EXPAND = "expand"
        private const val OPEN = "open"
        private const val CLOSE = "close"
        private const val SET_ORIENTATION_PROPERTIES = "setOrientationProperties"

        /**
         * Returns null for an unknown origin or an unknown host; host "close", for example, yields
         * Close whatever its query holds.
         */
        fun from(uri: Uri): MraidWebViewEvent? {
            val eventType = MraidEventOrigin.from(uri) ?: return null
            return when (eventType) {
                MraidEventOrigin.EXTERNAL_REDIRECTION -> Open(eventType, uri)
                MraidEventOrigin.MRAID -> {
                    val queryParams = getQueryParams(uri)
                    when (uri.host) {
                        PLAY_VIDEO -> tryCreatePlayVideo(queryParams)
                        EXPAND -> tryCreateExpand(queryParams)
                        RESIZE -> tryCreateResize(queryParams)
                        OPEN -> tryCreateOpen(eventType, queryParams)
                        CLOSE -> Close(eventType)
                        SET_ORIENTATION_PROPERTIES -> tryCreateSetOrientationProperties(queryParams)
                        else -> null
                    }
                }
            }
        }

        /**
         * A missing or unparseable url still yields an Expand, only with a null uri.
         */
        private fun tryCreateExpand(queryParams: Map<String, String>): Expand = Expand(
            queryParams["url"]?.let { runCatching { Uri.parse(it) }.getOrNull() }
        )

        private fun tryCreateOpen(
            eventType: MraidEventOrigin,
            queryParams: Map<String, String>
        ): Open = Open(
            eventType,
            runCatching {
                // As with Expand, a missing url gives Open with a null uri rather than no event.
                queryParams["url"]?.let { Uri.parse(it) }
            }.getOrNull()
        )

        private fun tryCreatePlayVideo(queryParams: Map<String, String>): PlayVideo? {
            // Reads the "uri" key, not "url", and without it no event is produced.
            val url = queryParams["uri"] ?: return null
            return runCatching { PlayVideo(Uri.parse(url)) }.getOrNull()
        }

        /**
         * Any missing, non-decimal or out-of-range number throws inside runCatching, so the whole
         * event becomes null; width=320&height=50&offsetX=-10&offsetY=0 gives Resize(320, 50, -10,
         * 0, true).
         */
        private fun tryCreateResize(queryParams: Map<String, String>): Resize? = runCatching {
            // Width and height must lie in 0..100000 and offsets in -100000..100000, and
            // allowOffscreen falls back to true when it is absent or not exactly true or false.
            Resize(
                checkRange(parseSize(queryParams["width"]), 0),
                checkRange(parseSize(queryParams["height"]), 0),
                checkRange(parseSize(queryParams["offsetX"]), -100000),
                checkRange(parseSize(queryParams["offsetY"]), -100000),
                parseBoolean(queryParams["allowOffscreen"]) ?: true
            )
        }.getOrNull()

        /**
         * Throwing on null makes a missing key fail the Resize, and toInt throws
         * NumberFormatException, an IllegalArgumentException, for text like "12.5".
         */
        private fun parseSize(text: String?): Int = when (text) {
            null -> throw IllegalArgumentException("Integer parameter is null")
            else -> text.toInt(radix = 10)
        }

        /**
         * Only the exact lowercase strings match, so "TRUE" gives null.
         */
        private fun parseBoolean(text: String?): Boolean? = when (text) {
            "true" -> true
            "false" -> false
            else -> null
        }

        private fun checkRange(value: Int, min: Int, max: Int = 100000): Int {
            // Bounds are inclusive: 100000 passes and 100001 throws.
            if (value !in min..max) {
                throw IllegalArgumentException("Integer parameter out of range: $value")
            }
            return value
        }

        private fun tryCreateSetOrientationProperties(queryParams: Map<String, String>): SetOrientationProperties? {
            // toBooleanStrictOrNull accepts only exactly "true" or "false", so any other value or
            // a missing key drops the event.
            val allowOrientationChange =
                queryParams["allowOrientationChange"]?.toBooleanStrictOrNull()
                    ?: return null
            // A null from MraidOrientation.from also drops the event.
            val forceOrientation =
                MraidOrientation.from(queryParams["forceOrientation"]) ?: return null
            return SetOrientationProperties(allowOrientationChange, forceOrientation)
        }

        /**
         * Repeated keys are joined with commas, so ?width=1&width=2 gives "1,2", which then fails
         * integer parsing.
         */
        private fun getQueryParams(uri: Uri): Map<String, String> = uri.queryParameterNames.associateWith { key ->
            val parameters = uri.getQueryParameters(key)
            TextUtils.join(",", parameters)
        }
    }
}
