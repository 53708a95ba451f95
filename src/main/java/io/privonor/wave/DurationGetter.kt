package io.privonor.wave

import org.w3c.dom.Node

/**
 * Util class(Implementation) helper to extract the Duration from a VAST node.
 * This class implements the Function0 interface to provide a way to extract
 * the Duration from a VAST node.
 */
internal class DurationGetter(private val node: Node) : () -> String? {
    /**
     * Extracts the Duration from the VAST node.
     *
     * @return The Duration as a String, or null if there is no Duration element
     */
    override fun invoke(): String? {
        return node.getChildElement("Duration")?.getText()
    }
}
