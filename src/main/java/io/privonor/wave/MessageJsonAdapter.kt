/*
 * Converts Wire protobuf messages to and from JSON using a RuntimeMessageAdapter's field metadata.
 * Init builds one name table in which each field holds two adjacent slots. fromJson maps a matched
 * slot back to its field and reads the value into a builder through that field's adapter. toJson
 * lets writeAllFields call back once for each name and value.
 */
package io.privonor.wave

import com.squareup.wire.Message
import com.squareup.wire.internal.RuntimeMessageAdapter

internal class MessageJsonAdapter<M : Message<M, B>, B : Message.Builder<M, B>>(
    private val messageAdapter: RuntimeMessageAdapter<M, B>,
    private val jsonAdapters: List<JsonAdapter<Any>>,
    private val redactedFieldsAdapter: JsonAdapter<Any>,
) : JsonAdapter<M>() {
    private val jsonNames: List<String>
    private val jsonAlternateNames: List<String?>
    private val options: JsonReader.Options

    init {
        jsonNames = messageAdapter.jsonNames
        jsonAlternateNames = messageAdapter.jsonAlternateNames
        val names = ArrayList<String>()
        for (i in jsonNames.indices) {
            names.add(jsonNames[i])
            // A field without an alternate name gets its JSON name plus a NUL char, so the slots
            // stay paired; for example, field 3 sits at slots 6 and 7.
            names.add(jsonAlternateNames[i] ?: (jsonNames[i] + '\u0000'))
        }
        this.options = JsonReader.Options.of(*names.toTypedArray())
    }

    override fun fromJson(reader: JsonReader): M {
        val builder = messageAdapter.newBuilder()
        reader.beginObject()
        while (reader.hasNext()) {
            val nameIndex = reader.selectName(options)
            // Unknown names are skipped together with their values rather than failing.
            if (nameIndex == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            // Each field has two names: its JSON name and its alternate name.
            val index = nameIndex / 2
            val value = jsonAdapters[index].fromJson(reader)
            // A null value leaves the builder's field at its default.
            if (value == null) continue
            messageAdapter.fieldBindingsArray[index].set(builder, value)
        }
        reader.endObject()
        return builder.build()
    }

    override fun toJson(writer: JsonWriter, message: M?) {
        JsonTags.check(writer.getTag(ConsentBase::class.java))
        // This is always null, so writeAllFields never receives the redacted-fields adapter.
        val showRedactedAnnotation: Boolean? = null
        val adapter =
            (if (showRedactedAnnotation == true) this.redactedFieldsAdapter else null)
        writer.beginObject()
        messageAdapter.writeAllFields(
            message,
            jsonAdapters,
            adapter
        ) { jsonName: String, value: Any?, jsonAdapter: JsonAdapter<Any> ->
            writer.name(jsonName)
            jsonAdapter.toJson(writer, value)
        }
        writer.endObject()
    }
}
