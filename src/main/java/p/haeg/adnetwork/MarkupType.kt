/*
 * Names the kinds of ad markup that an enricher can transform, such as TAG and HTML.
 */
package p.haeg.adnetwork

enum class MarkupType {
    TAG,
    HTML,
    CONTENT
}
