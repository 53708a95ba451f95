/*
 * JSON adapter that reads and writes Wire enums through Wire's enum formatter.
 */
package io.privonor.wave

import com.squareup.wire.WireEnum
import com.squareup.wire.internal.EnumJsonFormatter

internal class WireEnumJsonAdapter(
    private val formatter: EnumJsonFormatter<*>
) : JsonAdapter<Enum<*>>() {
    override fun fromJson(reader: JsonReader): Enum<*> {
        val s = reader.nextString()
        // An unknown string makes the formatter return null, which becomes a JsonDataException
        // naming the reader path.
        return formatter.fromString(s) as Enum<*>?
            ?: throw JsonDataException("Unexpected $s at path ${reader.path}")
    }

    @Suppress("UNCHECKED_CAST")
    override fun toJson(writer: JsonWriter, value: Enum<*>?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // Writes the formatter's name or number form.
            writer.value((formatter as EnumJsonFormatter<WireEnum>).toStringOrNumber(value as WireEnum))
        }
    }
}
