/*
 * Wraps another JsonAdapter so that a JSON null on read, or a null value on write, throws
 * JsonDataException with the current path. Every other value passes to the delegate unchanged.
 */
package io.privonor.wave

internal class NonNullJsonAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {
    override fun fromJson(reader: JsonReader): Any? {
        // peek does not consume the token, so the delegate still reads the whole value.
        if (reader.peek() == JsonReader.Token.NULL) {
            throw JsonDataException("Unexpected null at ${reader.path}")
        }
        return delegate.fromJson(reader)
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        if (value == null) {
            throw JsonDataException("Unexpected null at ${writer.path}")
        }
        delegate.toJson(writer, value)
    }

    override fun toString(): String {
        // Produces the delegate's own text followed by ".nonNull()".
        return "$delegate.nonNull()"
    }
}
