package p.haeg.adnetwork

internal enum class MarkupType {
    TAG,
    HTML,
    CONTENT
}
