/*
 * Represents a generic type such as List<String> as a value that can be compared with other
 * ParameterizedType implementations. Instances come only from the companion's get, which checks
 * the owner type and canonicalizes the owner, raw and argument types before storing them.
 */
package io.privonor.wave

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Arrays

/**
 * A [ParameterizedType] whose owner, raw and argument types are canonicalized.
 */
class ParameterizedTypeImpl private constructor(
    private val ownerType: Type?,
    private val rawType: Type,
    @JvmField val typeArguments: Array<Type>
) : ParameterizedType {

    /**
     * Returns a copy, so callers cannot change the stored arguments.
     */
    override fun getActualTypeArguments() = typeArguments.clone()

    override fun getRawType() = rawType

    override fun getOwnerType() = ownerType

    override fun equals(other: Any?) =
        other is ParameterizedType && JsonTypes.equalsParameterized(this, other)

    override fun hashCode(): Int {
        // XOR-combines the argument, raw and owner hashes, with JsonUtil.hashCodeOrZero handling
        // the nullable owner.
        return Arrays.hashCode(typeArguments) xor
                rawType.hashCode() xor
                JsonUtil.hashCodeOrZero(ownerType)
    }

    override fun toString(): String {
        // Pre-sizes the buffer at 30 chars per type, for example 90 for a raw type with two
        // arguments.
        val result = StringBuilder((1 + typeArguments.size) * 30)
        result.append(JsonUtil.typeToString(rawType))
        // Without arguments only the raw type is printed; with Map and the arguments String and
        // Integer it prints Map<String, Integer> in typeToString form.
        if (typeArguments.isEmpty()) return result.toString()
        result.append("<").append(JsonUtil.typeToString(typeArguments[0]))
        for (i in 1 until typeArguments.size) {
            result.append(", ").append(JsonUtil.typeToString(typeArguments[i]))
        }
        result.append(">")
        return result.toString()
    }

    /**
     * Creates parameterized types after checking the owner type against the enclosing class
     * of the raw type.
     */
    companion object ParameterizedTypeFactory {
        operator fun get(ownerType: Type?, rawType: Type, vararg typeArguments: Type): ParameterizedTypeImpl {
            // The owner is checked only when rawType is a Class. A nested class needs an owner
            // whose raw type is its enclosing class, and a top-level class needs a null owner;
            // otherwise require throws IllegalArgumentException.
            if (rawType is Class<*>) {
                val enclosingClass = rawType.enclosingClass
                if (ownerType != null) {
                    require(enclosingClass != null && Types.rawType(ownerType) == enclosingClass) {
                        "unexpected owner type for $rawType: $ownerType"
                    }
                } else {
                    require(enclosingClass == null) {
                        "unexpected owner type for $rawType: null"
                    }
                }
            }
            return ParameterizedTypeImpl(
                ownerType?.let { JsonUtil.canonicalize(it) },
                JsonUtil.canonicalize(rawType),
                Array(typeArguments.size) { i ->
                    JsonUtil.checkNotPrimitive(typeArguments[i])
                    JsonUtil.canonicalize(typeArguments[i])
                }
            )
        }
    }
}
