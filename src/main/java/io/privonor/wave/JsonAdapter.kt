/*
 * Converts one type to and from JSON through the package's JsonReader and JsonWriter. Strings, JSON
 * values and leniency are handed on to the served Moshi, which sees each adapter as one of its own.
 */
package io.privonor.wave

import java.lang.reflect.Type
import okio.Buffer

abstract class JsonAdapter<T> {
    abstract fun fromJson(reader: JsonReader): T?

    abstract fun toJson(writer: JsonWriter, value: T?)

    fun fromJson(string: String): T? = served.fromJson(string)

    fun toJson(value: T?): String = Buffer().also { served.toJson(it, value) }.readUtf8()

    @Suppress("UNCHECKED_CAST")
    fun fromJsonValue(value: Any?): T = served.fromJsonValue(value) as T

    fun toJsonValue(value: T?): Any? = served.toJsonValue(value)

    @Suppress("UNCHECKED_CAST")
    fun nullSafe(): JsonAdapter<T?> = NullSafeJsonAdapter(this as JsonAdapter<Any>) as JsonAdapter<T?>

    @Suppress("UNCHECKED_CAST")
    fun nonNull(): JsonAdapter<T> = NonNullJsonAdapter(this as JsonAdapter<Any>) as JsonAdapter<T>

    fun lenient(): JsonAdapter<T> = Handed(served.lenient())

    /** This adapter as the served Moshi sees it. */
    internal val served: com.squareup.moshi.JsonAdapter<T> by lazy { (this as? Handed)?.adapter ?: Served(this) }

    /** Makes the adapter of a type, or returns null for a type that it doesn't convert. */
    interface Factory {
        fun create(type: Type, annotations: Set<Annotation>, joshi: Moshi): JsonAdapter<*>?
    }

    /** An adapter of the package read by the served Moshi. */
    internal class Served<T>(val adapter: JsonAdapter<T>) : com.squareup.moshi.JsonAdapter<T>() {
        override fun fromJson(reader: com.squareup.moshi.JsonReader): T? = adapter.fromJson(JsonReader(reader))

        override fun toJson(writer: com.squareup.moshi.JsonWriter, value: T?) = adapter.toJson(JsonWriter(writer), value)

        override fun toString() = adapter.toString()
    }

    /** An adapter of the served Moshi used through the package's types. */
    internal class Handed<T>(val adapter: com.squareup.moshi.JsonAdapter<T>) : JsonAdapter<T>() {
        override fun fromJson(reader: JsonReader): T? = adapter.fromJson(reader.reader)

        override fun toJson(writer: JsonWriter, value: T?) = adapter.toJson(writer.writer, value)

        override fun toString() = adapter.toString()
    }

    internal companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T> of(adapter: com.squareup.moshi.JsonAdapter<T>): JsonAdapter<T> =
            (adapter as? Served<T>)?.adapter ?: Handed(adapter)
    }
}

typealias v6<T> = JsonAdapter<T>
