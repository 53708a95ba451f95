/*
 * Groups reflection ids for an ad's JSON and its optional object and custom object; the
 * one-argument constructor leaves the two optional ids null.
 */
package p.haeg.adnetwork

internal data class ReflectionIds(
    val jsonReflectionId: AdObjectType,
    val objectReflectionId: AdObjectType?,
    val customObjectReflectionId: AdObjectType?
) {
    constructor(jsonReflectionId: AdObjectType) : this(jsonReflectionId, null, null)

    override fun toString(): String =
        "AdmobGamNativeAdReflectionIds(jsonReflectionId=$jsonReflectionId, objectReflectionId=$objectReflectionId, customObjectReflectionId=$customObjectReflectionId)"
}
