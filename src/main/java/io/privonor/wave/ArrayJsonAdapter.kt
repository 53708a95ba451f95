/*
 * Turns JSON arrays into Java arrays and back, for both object and primitive element types. The
 * companion factory accepts only unannotated array types. It looks up the element adapter, passes
 * the element's raw class for building arrays, and wraps the result with `nullSafe`. Reading
 * collects elements into a list first, because the final array length is only known at the end.
 */
package io.privonor.wave

import java.lang.reflect.Type

internal class ArrayJsonAdapter(
    private val elementClass: Class<*>,
    private val elementAdapter: JsonAdapter<Any>
) : JsonAdapter<Any>() {

    /**
     * Builds an array of `elementClass` by reflection; for a primitive class such as `int`,
     * `Array.set` unboxes each element. A JSON null inside a primitive array makes `Array.set`
     * throw, and an empty JSON array gives a zero-length array.
     */
    override fun fromJson(reader: JsonReader): Any? {
        val list: MutableList<Any?> = ArrayList()
        reader.beginArray()
        while (reader.hasNext()) {
            list.add(elementAdapter.fromJson(reader))
        }
        reader.endArray()
        val array = java.lang.reflect.Array.newInstance(elementClass, list.size)
        list.forEachIndexed { index, element ->
            java.lang.reflect.Array.set(array, index, element)
        }
        return array
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        writer.beginArray()
        // Primitive arrays are not `Array<*>` and need their own branches. A value matching no
        // branch is written as an empty JSON array.
        when (value) {
            is BooleanArray -> {
                for (booleanElement in value) {
                    elementAdapter.toJson(writer, booleanElement)
                }
            }

            is ByteArray -> {
                for (byteElement in value) {
                    elementAdapter.toJson(writer, byteElement)
                }
            }

            is CharArray -> {
                for (charElement in value) {
                    elementAdapter.toJson(writer, charElement)
                }
            }

            is DoubleArray -> {
                for (doubleElement in value) {
                    elementAdapter.toJson(writer, doubleElement)
                }
            }

            is FloatArray -> {
                for (floatElement in value) {
                    elementAdapter.toJson(writer, floatElement)
                }
            }

            is IntArray -> {
                for (intElement in value) {
                    elementAdapter.toJson(writer, intElement)
                }
            }

            is LongArray -> {
                for (longElement in value) {
                    elementAdapter.toJson(writer, longElement)
                }
            }

            is ShortArray -> {
                for (shortElement in value) {
                    elementAdapter.toJson(writer, shortElement)
                }
            }

            is Array<*> -> {
                for (element in value) {
                    elementAdapter.toJson(writer, element)
                }
            }
        }
        writer.endArray()
    }

    override fun toString(): String {
        // The template inserts the element adapter and then the literal `.array()`; for an adapter
        // printing as `X`, the result is `X.array()`.
        return "$elementAdapter.array()"
    }

    companion object Factory : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: Set<Annotation>,
            joshi: Moshi
        ): JsonAdapter<*>? {
            // Returning null lets other factories handle non-array types and annotated arrays.
            val elementType = arrayComponentType(type) ?: return null
            if (annotations.isNotEmpty()) return null
            val elementClass = Types.rawType(elementType)
            val elementAdapter: JsonAdapter<Any> = joshi.adapter<Any>(elementType)
            return ArrayJsonAdapter(elementClass, elementAdapter).nullSafe()
        }
    }
}
