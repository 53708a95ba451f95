/*
 * Wraps a delegate adapter so that a JSON null reads as null and a null value writes a JSON null;
 * all other values go to the delegate.
 */
package io.privonor.wave

class NullSafeJsonAdapter(
    private val delegate: JsonAdapter<Any>,
) : JsonAdapter<Any?>() {

    override fun fromJson(reader: JsonReader): Any? =
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull()
        } else {
            delegate.fromJson(reader)
        }

    override fun toJson(writer: JsonWriter, value: Any?) {
        if (value == null) {
            writer.nullValue()
        } else {
            delegate.toJson(writer, value)
        }
    }

    override fun toString(): String = "$delegate.nullSafe()"
}
