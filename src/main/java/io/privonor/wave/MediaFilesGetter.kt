package io.privonor.wave

import org.w3c.dom.Node

/**
 * Util class(Implementation) helper to extract MediaFiles from a VAST node.
 * This class implements the Function0 interface to provide a way to extract
 * the MediaFiles from a VAST node.
 */
internal class MediaFilesGetter(private val node: Node) : () -> List<Node> {
    /**
     * Extracts the MediaFiles from the VAST node.
     *
     * @return A list of MediaFile nodes
     */
    override fun invoke(): List<Node> {
        return node.selectNodes("MediaFiles/MediaFile")
    }
}
