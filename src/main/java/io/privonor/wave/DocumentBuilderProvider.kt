package io.privonor.wave

import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Util class(Implementation) helper to provide a DocumentBuilder instance.
 * This class implements the Function0 interface to provide a DocumentBuilder instance.
 */
internal object DocumentBuilderProvider : () -> DocumentBuilder {
    /**
     * Creates a new DocumentBuilder instance.
     *
     * @return A configured DocumentBuilder
     */
    override fun invoke(): DocumentBuilder {
        val factory = DocumentBuilderFactory.newInstance()
        // Turn off external entities and DTD loading where the platform parser supports these features
        runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        runCatching { factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        return factory.newDocumentBuilder()
    }
}
