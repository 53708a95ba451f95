/*
 * Turns each child node of the given node into a companion Resource, dropping children that
 * parseResource returns null for.
 */
package io.privonor.wave

import io.privonor.wave.VastParser2.Creative.CompanionAd.Resource
import org.w3c.dom.Node

internal class CompanionElementsGetter(private val node: Node) : () -> List<Resource> {
    override fun invoke(): List<Resource> {
        return node.childNodes
            .toList()
            .mapNotNull { resourceNode ->
                Resource.parseResource(resourceNode)
            }
    }
}
