/*
 * Builds and compares the types that adapters are looked up by; comparing and raw types are handed
 * on to the served Moshi's Types.
 */
package io.privonor.wave

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object JsonTypes {
    @JvmStatic
    fun newParameterizedType(rawType: Type, vararg typeArguments: Type): ParameterizedType =
        ParameterizedTypeImpl.get(null, rawType, *typeArguments)

    @JvmStatic
    fun a(rawType: Type, vararg typeArguments: Type) = newParameterizedType(rawType, *typeArguments)

    @JvmStatic
    fun rawType(type: Type): Class<*> = com.squareup.moshi.Types.getRawType(type)

    fun equalsParameterized(a: ParameterizedType, b: ParameterizedType) = com.squareup.moshi.Types.equals(a, b)

    fun equalsGeneric(a: GenericArrayType, b: GenericArrayType) = com.squareup.moshi.Types.equals(a, b)
}

/** The element type of an array type, or null for any other type. */
internal fun arrayComponentType(type: Type): Type? = when (type) {
    is GenericArrayType -> type.genericComponentType
    is Class<*> -> type.componentType
    else -> null
}

internal fun collectionElementType(type: Type, collectionType: Class<*>): Type =
    com.squareup.moshi.Types.collectionElementType(type, collectionType)

typealias Types = JsonTypes
typealias kb = JsonTypes
