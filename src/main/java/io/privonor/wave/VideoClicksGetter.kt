/*
 * Looks up the VideoClicks child element of the wrapped node.
 */
package io.privonor.wave

import org.w3c.dom.Node

internal class VideoClicksGetter(private val node: Node) : () -> Node? {
    override fun invoke(): Node? {
        return node.getChildElement("VideoClicks")
    }
}
