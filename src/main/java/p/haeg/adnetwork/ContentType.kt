package p.haeg.adnetwork

/** The kind of content an ad payload's media entry says it holds (its "contentType"). */
enum class ContentType(val value: String) {
    UNKNOWN(""),
    VAST("VAST"),
    VAST_ENCODED("VAST_ENCODED"),
    MRAID_HTML("MRAID_HTML"),
    MRAID_HTML_URL("MRAID_HTML_URL"),
    MRAID_HTML_VIDEO("MRAID_HTML_VIDEO"),
    MRAID_HTML_ENCODED("MRAID_HTML_ENCODED"),
    JSON("JSON"),
    ADMOB_AD_REDIRECTION("ADMOB_AD_REDIRECTION")
}
