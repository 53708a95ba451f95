/*
 * Declares a single contract for types that can render themselves as a JSONObject.
 */
package p.haeg.adnetwork

import org.json.JSONObject

interface JsonSource {
    fun asJson(): JSONObject
}
