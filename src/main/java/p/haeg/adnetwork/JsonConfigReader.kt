/*
 * Reads typed values from a JsonSource, returning a default instead of null when a key is missing
 * or has the wrong type.
 */
package p.haeg.adnetwork

import org.json.JSONArray
import org.json.JSONObject

class JsonConfigReader(baseJsonConfig: JsonSource) {

    val config: JsonSource = baseJsonConfig

    /**
     * Each access calls asJson again under the lock, so every getter reads the source's current
     * JSON.
     */
    val jsonConfig: JSONObject
        @Synchronized get() = config.asJson()


    @Synchronized
    fun getArray(key: String?): JSONArray = jsonConfig.optJSONArray(key) ?: JSONArray()

    @Synchronized
    fun getObject(key: String?): JSONObject = jsonConfig.optJSONObject(key) ?: JSONObject()

    @Synchronized
    fun getLong(key: String?): Long = jsonConfig.optLong(key, 0L)

    @Synchronized
    fun getString(key: String?): String = jsonConfig.optString(key, "")

    @Synchronized
    fun getBoolean(key: String?): Boolean = jsonConfig.optBoolean(key, false)

    @Synchronized
    fun getDouble(key: String?): Double = jsonConfig.optDouble(key, 0.0)

    /**
     * Example: a missing key with fallback 5 returns 5, while a string value such as "12" is
     * coerced to 12.
     */
    @Synchronized
    fun getInt(key: String?, fallback: Int): Int = jsonConfig.optInt(key, fallback)

    @Synchronized
    fun getLong(key: String?, fallback: Long): Long = jsonConfig.optLong(key, fallback)

    @Synchronized
    fun getString(key: String?, fallback: String): String =
        jsonConfig.optString(key, fallback)


}
