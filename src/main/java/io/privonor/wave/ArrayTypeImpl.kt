/*
 * Represents a generic array type whose component type is canonicalized through JsonUtil when
 * created, so equal array types built from differently shaped inputs compare and hash alike.
 */
package io.privonor.wave

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

/**
 * [GenericArrayType] implementation with a canonicalized component type.
 */
internal class ArrayTypeImpl private constructor(
    private val componentType: Type
) : GenericArrayType {

    override fun getGenericComponentType(): Type = componentType

    override fun toString(): String = JsonUtil.typeToString(componentType) + "[]"

    /**
     * Equality holds against any GenericArrayType, not only this class, whenever
     * JsonTypes.equalsGeneric matches.
     */
    override fun equals(other: Any?): Boolean = other is GenericArrayType && JsonTypes.equalsGeneric(this, other)

    override fun hashCode(): Int = componentType.hashCode()

    companion object {

        // The private constructor makes this factory the only path, so every instance holds a
        // canonical component.
        fun of(componentType: Type): ArrayTypeImpl =
            ArrayTypeImpl(JsonUtil.canonicalize(componentType))
    }
}
