package io.privonor.wave

import org.w3c.dom.Node

/**
 * Util class(Implementation) helper to extract the CompanionClickThrough text content from a VAST node.
 * This class implements the Function0 interface to provide a way to extract
 * the CompanionClickThrough link URL from a VAST node.
 */
internal class CompanionClickThroughGetter(private val node: Node) : () -> String? {
    /**
     * Extracts the CompanionClickThrough text content from the VAST node.
     *
     * @return The CompanionClickThrough URL as a String, or null
     */
    override fun invoke(): String? {
        return node.getChildText("CompanionClickThrough")
    }
}
