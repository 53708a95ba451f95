/*
 * Provides null-tolerant readers for W3C DOM nodes: text content, child lookup by node name,
 * attributes and XPath selections. When nothing matches, they return null, a default or an empty
 * list. NodeList.toList underlies every child and XPath lookup.
 */
package io.privonor.wave

import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.CharacterData
import org.w3c.dom.Node
import org.w3c.dom.NodeList

/**
 * Created on the first selectNodes call and shared by all later XPath evaluations.
 */
private val xPath by lazy { XPathFactory.newInstance().newXPath() }

// Trimmed value of the first character-data child that is not blank.
internal fun Node.getText(): String? {
    val charNode = this.childNodes.toList().firstOrNull { it is CharacterData && !it.nodeValue.isNullOrBlank() }
    return charNode?.nodeValue?.trim()
}

internal fun Node.getChildElement(tag: String) = childNodes.toList().firstOrNull { it.nodeName == tag }

/**
 * Unlike getChildElement, a matching child with no text is skipped and the search continues, so
 * <a/><a>x</a> yields "x".
 */
internal fun Node.getChildText(tag: String): String? =
    childNodes.toList().firstNotNullOfOrNull { if (it.nodeName == tag) it.getText() else null }

internal fun Node.getChildTexts(vararg tags: String) =
    childNodes.toList().filter { tags.contains(it.nodeName) }.mapNotNull { it.getText() }

/**
 * Whitespace-only values count as absent, and present values come back trimmed.
 */
internal fun Node.getAttribute(name: String): String? = attributes?.getNamedItem(name)?.nodeValue?.trim()?.takeIf { it.isNotBlank() }

/**
 * A present but non-numeric value such as "12px" also yields defaultValue.
 */
internal fun Node.getIntAttribute(name: String, defaultValue: Int) = getAttribute(name)?.toIntOrNull() ?: defaultValue

internal fun Node.selectNode(expression: String): Node? = selectNodes(expression).firstOrNull()

internal fun Node.selectNodes(expression: String): List<Node> =
    (xPath.evaluate(expression, this, XPathConstants.NODESET) as? NodeList)?.toList() ?: emptyList()

internal fun NodeList.toList(): List<Node> =
    if (length <= 0) {
        emptyList()
    } else {
        buildList {
            for (i in 0..<length) add(item(i))
        }
    }
