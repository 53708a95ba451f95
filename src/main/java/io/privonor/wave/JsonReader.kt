/*
 * The package's JSON reader, read by its JsonAdapters. Each call is handed on to a served Moshi
 * JsonReader; b, d, g, a, t and u are the names the generated adapters of the model classes call.
 */
package io.privonor.wave

import java.io.Closeable

class JsonReader internal constructor(internal val reader: com.squareup.moshi.JsonReader) : Closeable {
    val path: String get() = reader.path

    fun beginArray() = reader.beginArray()

    fun endArray() = reader.endArray()

    fun beginObject() = reader.beginObject()

    fun endObject() = reader.endObject()

    fun hasNext(): Boolean = reader.hasNext()

    fun peek(): Token = Token.valueOf(reader.peek().name)

    fun selectName(options: Options): Int = reader.selectName(options.options)

    fun skipName() = reader.skipName()

    fun skipValue() = reader.skipValue()

    fun nextString(): String = reader.nextString()

    fun <T> nextNull(): T? = reader.nextNull()

    fun readJsonValue(): Any? = reader.readJsonValue()

    override fun close() = reader.close()

    fun b() = beginObject()

    fun d() = endObject()

    fun g(): Boolean = hasNext()

    fun a(options: Options): Int = selectName(options)

    fun t() = skipName()

    fun u() = skipValue()

    enum class Token { BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT }

    /** The names an adapter selects from, prepared once. */
    class Options private constructor(internal val options: com.squareup.moshi.JsonReader.Options) {
        companion object {
            @JvmStatic
            fun of(vararg names: String) = Options(com.squareup.moshi.JsonReader.Options.of(*names))

            @JvmStatic
            fun a(vararg names: String) = of(*names)
        }
    }
}

typealias a7 = JsonReader
