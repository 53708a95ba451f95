/*
 * Identifies the clicked part of an ad by a type string: fixed parts are singleton data objects,
 * and Custom takes any string.
 */
package io.adn.sdk.publisher

public sealed class AdnClickElement(val type: String) {
    public data object Title : AdnClickElement("title")
    public data object MainMedia : AdnClickElement("mainMedia")
    public data object Icon : AdnClickElement("icon")
    public data object Cta : AdnClickElement("cta")
    public data object Advertiser : AdnClickElement("advertiser")
    public data object Close : AdnClickElement("close")
    public data object Body : AdnClickElement("body")
    public data object StoreOverlay : AdnClickElement("storeOverlay")
    public data object Privacy : AdnClickElement("privacy")
    public data object Unknown : AdnClickElement("unknown")
    /**
     * This is a plain class, not a data class, so two Custom values with equal strings compare as
     * unequal.
     */
    public class Custom(customType: String) : AdnClickElement(customType)
}
