package io.privonor.wave

import org.w3c.dom.Node

/**
 * Util class(Implementation) helper to extract the CompanionClickTracking URLs from a VAST node.
 * This class implements the Function0 interface to provide a way to extract
 * the CompanionClickTracking URLs from a VAST node.
 */
internal class CompanionClickTrackingGetter(private val node: Node) : () -> List<String> {
    /**
     * Extracts the CompanionClickTracking URLs from the VAST node.
     *
     * @return A list of CompanionClickTracking URLs
     */
    override fun invoke(): List<String> {
        return node.getChildTexts("CompanionClickTracking")
    }
}
