/*
 * The package's JSON writer, written to by its JsonAdapters. Each call is handed on to a served
 * Moshi JsonWriter; c, f and a are the names the generated adapters of the model classes call.
 */
package io.privonor.wave

import java.io.Closeable
import java.io.Flushable

class JsonWriter internal constructor(internal val writer: com.squareup.moshi.JsonWriter) : Closeable, Flushable {
    val path: String get() = writer.path

    fun beginArray() = apply { writer.beginArray() }

    fun endArray() = apply { writer.endArray() }

    fun beginObject() = apply { writer.beginObject() }

    fun endObject() = apply { writer.endObject() }

    fun name(name: String) = apply { writer.name(name) }

    fun nullValue() = apply { writer.nullValue() }

    /** A string, number, boolean, null, map or list. */
    fun value(value: Any?) = apply { writer.jsonValue(value) }

    fun <T> getTag(clazz: Class<T>): T? = writer.tag(clazz)

    override fun close() = writer.close()

    override fun flush() = writer.flush()

    fun c() = beginObject()

    fun f() = endObject()

    fun a(name: String) = name(name)
}

typealias h7 = JsonWriter
