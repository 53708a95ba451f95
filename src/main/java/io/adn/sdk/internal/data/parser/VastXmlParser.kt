/*
 * Turns a VAST XML stream into VastDto objects in one forward pass of an XmlPullParser. parseVast
 * checks the root and hands each Ad to readAd, and the readers descend through InLine or Wrapper,
 * Creatives, and Linear or CompanionAds down to media files, tracking, clicks, icons and
 * resources. Each reader starts on its element's start tag, takes the attributes first because
 * text() and children() move the parser off that tag, and walks child elements through children(),
 * which ends on the element's end tag. Values that don't parse as integers, strict booleans, times
 * or offsets become null instead of failing the read.
 */
@file:JvmName("VastXmlParser")

package io.adn.sdk.internal.data.parser

import io.adn.sdk.internal.data.dto.VastAdChildDto
import io.adn.sdk.internal.data.dto.VastAdDto
import io.adn.sdk.internal.data.dto.VastAdParametersDto
import io.adn.sdk.internal.data.dto.VastAdSystemDto
import io.adn.sdk.internal.data.dto.VastCompanionClicksDto
import io.adn.sdk.internal.data.dto.VastCompanionDto
import io.adn.sdk.internal.data.dto.VastCreativeChildDto
import io.adn.sdk.internal.data.dto.VastCreativeDto
import io.adn.sdk.internal.data.dto.VastDto
import io.adn.sdk.internal.data.dto.VastIconClicksDto
import io.adn.sdk.internal.data.dto.VastIconDto
import io.adn.sdk.internal.data.dto.VastImpressionDto
import io.adn.sdk.internal.data.dto.VastInLineDto
import io.adn.sdk.internal.data.dto.VastLinearDto
import io.adn.sdk.internal.data.dto.VastMediaFileDto
import io.adn.sdk.internal.data.dto.VastPricingDto
import io.adn.sdk.internal.data.dto.VastVideoClickDto
import io.adn.sdk.internal.data.dto.VastVideoClicksDto
import io.adn.sdk.internal.data.dto.VastWrapperDto
import io.adn.sdk.internal.domain.model.ad.VastOffset
import io.adn.sdk.internal.domain.model.ad.VastResource
import io.adn.sdk.internal.domain.model.ad.VastTracking
import io.adn.sdk.internal.domain.model.ad.VastTrackingEvent
import org.xmlpull.v1.XmlPullParser

/**
 * Reads an IAB VAST document (the `VAST` root element) into a [VastDto]. Elements that the SDK does
 * not use are skipped; an `Ad` without `InLine` or `Wrapper`, a `Creative` without `Linear` or
 * `CompanionAds`, and an `Icon` without a resource are left out.
 */
internal fun XmlPullParser.parseVast(): VastDto {
    // nextTag moves to the first tag, skipping whitespace, and require throws
    // XmlPullParserException unless it is a VAST start tag, so any other root ends the parse.
    nextTag()
    require(XmlPullParser.START_TAG, null, "VAST")
    val version = attr("version")
    val ads = mutableListOf<VastAdDto>()
    var errorUrl: String? = null
    // Ads keep document order; with several Error elements the last one wins, and a blank last one
    // resets errorUrl to null.
    children { tag ->
        when (tag) {
            "Ad" -> readAd()?.let(ads::add)
            "Error" -> errorUrl = text()
        }
    }
    return VastDto(ads, errorUrl, version)
}

private fun XmlPullParser.readAd(): VastAdDto? {
    val id = attr("id")
    val sequence = attr("sequence")?.toIntOrNull()
    var child: VastAdChildDto? = null
    // With both InLine and Wrapper under one Ad, the later child replaces the earlier.
    children { tag ->
        when (tag) {
            "InLine" -> child = VastAdChildDto.InLine(readInLine())
            "Wrapper" -> child = VastAdChildDto.Wrapper(readWrapper())
        }
    }
    return child?.let { VastAdDto(id, sequence, it) }
}

/** What InLine and Wrapper have in common. */
private class AdParts {
    /**
     * Several Impression, Error or Creatives elements all add to the lists; a later AdSystem
     * replaces an earlier one.
     */
    var adSystem: VastAdSystemDto? = null
    val impressions = mutableListOf<VastImpressionDto>()
    val errorUrls = mutableListOf<String>()
    val creatives = mutableListOf<VastCreativeDto>()
}

/**
 * Handles the tags shared by InLine and Wrapper and returns false for any other, so the caller
 * tries its own tags only then; an Impression or Error with blank text is dropped.
 */
private fun XmlPullParser.readAdPart(tag: String, parts: AdParts): Boolean {
    when (tag) {
        "AdSystem" -> attr("version").let { version -> parts.adSystem = VastAdSystemDto(text(), version) }
        "Impression" -> attr("id").let { id -> text()?.let { parts.impressions += VastImpressionDto(id, it) } }
        "Error" -> text()?.let(parts.errorUrls::add)
        "Creatives" -> children { if (it == "Creative") readCreative()?.let(parts.creatives::add) }
        else -> return false
    }
    return true
}

private fun XmlPullParser.readInLine(): VastInLineDto {
    val parts = AdParts()
    var title: String? = null
    var description: String? = null
    var advertiser: String? = null
    var pricing: VastPricingDto? = null
    children { tag ->
        if (!readAdPart(tag, parts)) {
            // Pricing keeps only its model and currency attributes; its text is left for
            // children() to skip.
            when (tag) {
                "AdTitle" -> title = text()
                "Description" -> description = text()
                "Advertiser" -> advertiser = text()
                "Pricing" -> pricing = VastPricingDto(attr("model"), attr("currency"))
            }
        }
    }
    return VastInLineDto(parts.adSystem, title, description, advertiser, pricing, parts.impressions, parts.errorUrls, parts.creatives)
}

private fun XmlPullParser.readWrapper(): VastWrapperDto {
    // Null unless the trimmed attribute is exactly true or false, since toBooleanStrictOrNull is
    // case-sensitive: TRUE gives null.
    val follow = attr("followAdditionalWrappers")?.toBooleanStrictOrNull()
    val parts = AdParts()
    // A missing or blank VASTAdTagURI leaves the empty string, not null.
    var tagUrl = ""
    children { tag ->
        if (!readAdPart(tag, parts) && tag == "VASTAdTagURI") tagUrl = text().orEmpty()
    }
    return VastWrapperDto(tagUrl, follow, parts.adSystem, parts.impressions, parts.errorUrls, parts.creatives)
}

private fun XmlPullParser.readCreative(): VastCreativeDto? {
    val id = attr("id")
    val sequence = attr("sequence")?.toIntOrNull()
    val adId = attr("adId")
    val apiFramework = attr("apiFramework")
    var child: VastCreativeChildDto? = null
    // A later Linear or CompanionAds replaces an earlier one; CompanionAds without any Companion
    // still yields an empty list, so the creative is kept.
    children { tag ->
        when (tag) {
            "Linear" -> child = VastCreativeChildDto.Linear(readLinear())
            "CompanionAds" -> {
                val companions = mutableListOf<VastCompanionDto>()
                children { if (it == "Companion") companions += readCompanion() }
                child = VastCreativeChildDto.Companions(companions)
            }
        }
    }
    return child?.let { VastCreativeDto(id, sequence, adId, apiFramework, it) }
}

private fun XmlPullParser.readLinear(): VastLinearDto {
    // skipoffset "25%" gives Percents(25), "00:00:05" gives Time(5000), and "12.5%" gives null, as
    // a percent must be a whole number.
    val skipOffset = attr("skipoffset")?.toOffset()
    var adParameters: VastAdParametersDto? = null
    var duration: Long? = null
    val mediaFiles = mutableListOf<VastMediaFileDto>()
    val tracking = mutableListOf<VastTracking>()
    var videoClicks: VastVideoClicksDto? = null
    val icons = mutableListOf<VastIconDto>()
    // Several MediaFiles or TrackingEvents blocks add to the same lists; a Duration that toMillis
    // can't read leaves null.
    children { tag ->
        when (tag) {
            "Duration" -> duration = text()?.toMillis()
            "AdParameters" -> adParameters = readAdParameters()
            "MediaFiles" -> children { if (it == "MediaFile") readMediaFile()?.let(mediaFiles::add) }
            "TrackingEvents" -> tracking += readTrackingEvents()
            "VideoClicks" -> videoClicks = readVideoClicks()
            "Icons" -> children { if (it == "Icon") readIcon()?.let(icons::add) }
        }
    }
    return VastLinearDto(skipOffset, adParameters, duration, mediaFiles, tracking, videoClicks, icons)
}

private fun XmlPullParser.readMediaFile(): VastMediaFileDto? {
    val delivery = attr("delivery")
    val type = attr("type").orEmpty()
    // Built with an empty URL while the parser still sits on the start tag, then copy sets the URL
    // from the text, and blank text drops the media file; a missing delivery gives false and a
    // missing type an empty string.
    val file = VastMediaFileDto(
        mediaFileUrl = "",
        id = attr("id"),
        isProgressiveDelivery = delivery.equals("progressive", ignoreCase = true),
        type = type,
        widthPx = attr("width")?.toIntOrNull(),
        heightPx = attr("height")?.toIntOrNull(),
        codec = attr("codec"),
        bitrate = attr("bitrate")?.toIntOrNull(),
        minBitrate = attr("minBitrate")?.toIntOrNull(),
        maxBitrate = attr("maxBitrate")?.toIntOrNull(),
        isScalable = attr("scalable")?.toBooleanStrictOrNull(),
        apiFramework = attr("apiFramework"),
    )
    return text()?.let { file.copy(mediaFileUrl = it) }
}

private fun XmlPullParser.readTrackingEvents(): List<VastTracking> {
    val tracking = mutableListOf<VastTracking>()
    children { tag ->
        if (tag == "Tracking") {
            // Names match case-insensitively, so names differing only in case find the same entry;
            // an unknown or missing name gives null.
            val event = attr("event").let { name -> VastTrackingEvent.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }
            val offset = attr("offset")?.toOffset()
            val url = text()
            // A tracking without a known event or a non-blank URL is dropped.
            if (event != null && url != null) tracking += VastTracking(event, url, offset)
        }
    }
    return tracking
}

private fun XmlPullParser.readVideoClicks(): VastVideoClicksDto {
    var clickThrough: VastVideoClickDto? = null
    val clickTracking = mutableListOf<VastVideoClickDto>()
    val customClicks = mutableListOf<VastVideoClickDto>()
    children { tag ->
        val click = attr("id").let { id -> text()?.let { VastVideoClickDto(id, it) } } ?: return@children
        when (tag) {
            "ClickThrough" -> clickThrough = click
            "ClickTracking" -> clickTracking += click
            "CustomClick" -> customClicks += click
        }
    }
    return VastVideoClicksDto(clickThrough, clickTracking, customClicks)
}

private fun XmlPullParser.readIcon(): VastIconDto? {
    val program = attr("program")
    val width = attr("width")?.toIntOrNull()
    val height = attr("height")?.toIntOrNull()
    val apiFramework = attr("apiFramework")
    // offset takes a time or a percent, duration only a time.
    val offset = attr("offset")?.toOffset()
    val duration = attr("duration")?.toMillis()
    var clicks: VastIconClicksDto? = null
    val viewTracking = mutableListOf<String>()
    var resource: VastResource? = null
    // Any tag but IconClicks and IconViewTracking is tried as a resource; with several resources
    // the last one wins.
    children { tag ->
        when (tag) {
            "IconClicks" -> {
                var clickThrough: String? = null
                val clickTracking = mutableListOf<String>()
                children {
                    when (it) {
                        "IconClickThrough" -> clickThrough = text()
                        "IconClickTracking" -> text()?.let(clickTracking::add)
                    }
                }
                // Without IconClickThrough, clicks stays null and the tracking URLs collected here
                // are dropped.
                clicks = clickThrough?.let { VastIconClicksDto(it, clickTracking) }
            }
            "IconViewTracking" -> text()?.let(viewTracking::add)
            else -> readResource(tag)?.let { resource = it }
        }
    }
    return resource?.let { VastIconDto(program, width, height, apiFramework, offset, duration, clicks, viewTracking, it) }
}

private fun XmlPullParser.readCompanion(): VastCompanionDto {
    val id = attr("id")
    val width = attr("width")?.toIntOrNull()
    val height = attr("height")?.toIntOrNull()
    val apiFramework = attr("apiFramework")
    var altText: String? = null
    var clickThrough: String? = null
    val clickTracking = mutableListOf<String>()
    var adParameters: VastAdParametersDto? = null
    val creativeView = mutableListOf<VastTracking>()
    val resources = mutableListOf<VastResource>()
    // Unlike an icon, a companion keeps every resource and is returned even with none; of its
    // tracking events only CreativeView ones are kept.
    children { tag ->
        when (tag) {
            "AltText" -> altText = text()
            "CompanionClickThrough" -> clickThrough = text()
            "CompanionClickTracking" -> text()?.let(clickTracking::add)
            "AdParameters" -> adParameters = readAdParameters()
            "TrackingEvents" -> creativeView += readTrackingEvents().filter { it.event == VastTrackingEvent.CreativeView }
            else -> readResource(tag)?.let(resources::add)
        }
    }
    // Without CompanionClickThrough, the click tracking URLs are dropped and clicks is null.
    val clicks = clickThrough?.let { VastCompanionClicksDto(it, clickTracking) }
    return VastCompanionDto(id, width, height, altText, apiFramework, clicks, adParameters, creativeView, resources)
}

/**
 * Other tags give null without being read, leaving children() to skip them; a blank body also
 * gives null.
 */
private fun XmlPullParser.readResource(tag: String): VastResource? = when (tag) {
    "StaticResource" -> text()?.let { VastResource.Image(it) }
    "IFrameResource" -> text()?.let { VastResource.IFrame(it) }
    "HTMLResource" -> text()?.let { VastResource.Html(it) }
    else -> null
}

private fun XmlPullParser.readAdParameters(): VastAdParametersDto? {
    // Null unless exactly true or false; blank text gives no parameters at all.
    val xmlEncoded = attr("xmlEncoded")?.toBooleanStrictOrNull()
    return text()?.let { VastAdParametersDto(it, xmlEncoded) }
}

/** Calls [block] on each child element, then moves to the end of that child whatever [block] read. */
private inline fun XmlPullParser.children(block: (String) -> Unit) {
    // At an END_TAG XmlPullParser reports the depth of the matching START_TAG, so the parent's end
    // is the first END_TAG back at parentDepth. Example: on Linear at depth 5, a Duration child
    // opens at 6, text() stops on its end tag at 6, the loop below advances nothing, and Linear's
    // end tag at 5 ends the walk.
    val parentDepth = depth
    while (true) {
        val event = next()
        if (event == XmlPullParser.END_DOCUMENT || (event == XmlPullParser.END_TAG && depth == parentDepth)) return
        if (event == XmlPullParser.START_TAG) {
            val childDepth = depth
            block(name)
            // Skips the whole subtree when block read nothing, and stops at once when block ended
            // on the child's end tag, as text() and nested children() do; block must not read past
            // that tag.
            while (!(eventType == XmlPullParser.END_TAG && depth == childDepth)) next()
        }
    }
}

/**
 * A blank attribute counts as missing for every caller.
 */
private fun XmlPullParser.attr(name: String): String? = getAttributeValue(null, name)?.trim()?.takeIf { it.isNotEmpty() }

/** The trimmed text of the current element, or null when it is blank. */
private fun XmlPullParser.text(): String? = nextText().trim().takeIf { it.isNotEmpty() }

/** `HH:MM:SS` or `HH:MM:SS.mmm` as milliseconds. */
private fun String.toMillis(): Long? {
    // 00:01:30.500 gives (0*3600 + 1*60)*1000 + 30500 = 90500; 01:30 has two parts and gives null,
    // and only the seconds may carry a fraction.
    val parts = split(":")
    if (parts.size != 3) return null
    val hours = parts[0].toLongOrNull() ?: return null
    val minutes = parts[1].toLongOrNull() ?: return null
    val seconds = parts[2].toDoubleOrNull() ?: return null
    return (hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()
}

/** A time (`HH:MM:SS.mmm`) or a percentage (`n%`) offset. */
private fun String.toOffset(): VastOffset? =
    if (endsWith("%")) removeSuffix("%").trim().toIntOrNull()?.let { VastOffset.Percents(it) } else toMillis()?.let { VastOffset.Time(it) }
