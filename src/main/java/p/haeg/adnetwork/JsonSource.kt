package p.haeg.adnetwork

import org.json.JSONObject

internal interface JsonSource {
    fun asJson(): JSONObject
}
