/*
 * Helpers of the adapters: the errors of a missing or null property (a and b in the generated
 * adapters of the model classes), the marker of Kotlin's defaults constructor (d), and type text.
 */
package io.privonor.wave

import java.lang.reflect.Type

object Util {
    @JvmField
    val DEFAULT_CONSTRUCTOR_MARKER: Class<*> = com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER!!

    @JvmField
    val d: Class<*> = DEFAULT_CONSTRUCTOR_MARKER

    @JvmStatic
    fun missingProperty(propertyName: String, jsonName: String, reader: JsonReader) =
        JsonDataException(com.squareup.moshi.internal.Util.missingProperty(propertyName, jsonName, reader.reader).message)

    @JvmStatic
    fun unexpectedNull(propertyName: String, jsonName: String, reader: JsonReader) =
        JsonDataException(com.squareup.moshi.internal.Util.unexpectedNull(propertyName, jsonName, reader.reader).message)

    @JvmStatic
    fun a(propertyName: String, jsonName: String, reader: JsonReader) = missingProperty(propertyName, jsonName, reader)

    @JvmStatic
    fun b(propertyName: String, jsonName: String, reader: JsonReader) = unexpectedNull(propertyName, jsonName, reader)

    fun canonicalize(type: Type): Type = com.squareup.moshi.internal.Util.canonicalize(type)

    fun checkNotPrimitive(type: Type) = require(!(type is Class<*> && type.isPrimitive)) { "Unexpected primitive $type. Use the boxed type." }

    fun typeToString(type: Type): String = if (type is Class<*>) type.name else type.toString()

    fun hashCodeOrZero(o: Any?) = o?.hashCode() ?: 0
}

typealias JsonUtil = Util
typealias rb = Util
