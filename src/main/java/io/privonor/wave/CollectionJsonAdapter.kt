/*
 * Reads and writes JSON arrays as Java collections. The companion factory picks the list or set
 * variant from the requested raw type. Each variant only decides which collection `fromJson`
 * fills; element handling is shared and goes through an adapter for the collection's element type.
 * The private constructor restricts subclasses to the two nested variants. The factory always
 * returns them wrapped with `nullSafe`.
 */
package io.privonor.wave

import java.lang.reflect.Type

internal abstract class CollectionJsonAdapter private constructor(private val elementAdapter: JsonAdapter<Any?>) :
    JsonAdapter<MutableCollection<Any?>>() {

    /**
     * Elements are added in JSON order, so the resulting collection's own rules apply; a set drops
     * repeats.
     */
    override fun fromJson(reader: JsonReader): MutableCollection<Any?> {
        val result: MutableCollection<Any?> = newCollection()
        reader.beginArray()
        while (reader.hasNext()) {
            result.add(elementAdapter.fromJson(reader))
        }
        reader.endArray()
        return result
    }

    override fun toString(): String {
        return "$elementAdapter.collection()"
    }

    override fun toJson(writer: JsonWriter, value: MutableCollection<Any?>?) {
        // The `!!` assumes a non-null value; the factory only returns instances wrapped by
        // `nullSafe`.
        writeItems(writer, value!!)
    }

    /**
     * Takes a read-only `Collection`, so any collection can be written, not only the mutable type
     * this adapter reads into.
     */
    fun writeItems(writer: JsonWriter, value: Collection<Any?>) {
        writer.beginArray()
        for (item in value) {
            elementAdapter.toJson(writer, item)
        }
        writer.endArray()
    }

    abstract fun newCollection(): MutableCollection<Any?>

    private class ListJsonAdapter(
        elementAdapter: JsonAdapter<Any?>
    ) : CollectionJsonAdapter(elementAdapter) {

        override fun newCollection(): MutableCollection<Any?> {
            return ArrayList()
        }
    }

    /**
     * `LinkedHashSet` keeps first-seen order and drops duplicates. Example: JSON `[2,1,2]` reads
     * as `{2, 1}`.
     */
    private class SetJsonAdapter(
        elementAdapter: JsonAdapter<Any?>
    ) : CollectionJsonAdapter(elementAdapter) {

        override fun newCollection(): MutableCollection<Any?> {
            return LinkedHashSet()
        }
    }

    companion object Factory : JsonAdapter.Factory {
        override fun create(
            type: Type,
            annotations: Set<Annotation>,
            joshi: Moshi
        ): JsonAdapter<*>? {
            // Annotated types are left to other factories.
            if (annotations.isNotEmpty()) return null
            val rawType = Types.rawType(type)
            // Kotlin's `MutableList` and `Collection` map to `java.util.List` and
            // `java.util.Collection`. Only these exact raw types match; a concrete class like
            // `ArrayList` falls through to null.
            if (rawType == MutableList::class.java || rawType == Collection::class.java) {
                return newListAdapter(type, joshi).nullSafe()
            } else if (rawType == MutableSet::class.java) {
                return newSetAdapter(type, joshi).nullSafe()
            }
            return null
        }

        /**
         * The element type is resolved against `Collection`, so a `Set<String>` yields a `String`
         * element adapter.
         */
        private fun newSetAdapter(type: Type, joshi: Moshi): CollectionJsonAdapter {
            val elementType = collectionElementType(
                type,
                Collection::class.java
            )
            val elementAdapter: JsonAdapter<Any?> = joshi.adapter<Any?>(elementType)
            return SetJsonAdapter(elementAdapter)
        }

        private fun newListAdapter(
            type: Type,
            joshi: Moshi
        ): CollectionJsonAdapter {
            val elementType = collectionElementType(
                type,
                Collection::class.java
            )
            val elementAdapter: JsonAdapter<Any?> = joshi.adapter<Any?>(elementType)
            return ListJsonAdapter(elementAdapter)
        }
    }
}
