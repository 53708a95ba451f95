/*
 * What the Wire adapters need beside MessageJsonAdapter: the JSON adapter of each field of a message
 * (the served Wire runtime's JsonIntegration picks the kind, this object makes it), the adapter of
 * AnyMessage, and JsonTags.
 */
package io.privonor.wave

import com.squareup.wire.AnyMessage
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.internal.JsonFormatter
import com.squareup.wire.internal.JsonIntegration
import java.lang.reflect.Type

/**
 * Wire's JSON integration for Moshi: each method below returns an adapter of the kind Wire picks,
 * and every one of them is wrapped by nullSafe before it is returned.
 */
internal object MessageJsonAdapters : JsonIntegration<Moshi, JsonAdapter<Any?>>() {
    /**
     * Asks the Moshi for the adapter of the type, so the factories of that Moshi are tried in
     * their order.
     */
    override fun frameworkAdapter(framework: Moshi, type: Type): JsonAdapter<Any?> = framework.adapter<Any?>(type).nullSafe()

    override fun listAdapter(elementAdapter: JsonAdapter<Any?>): JsonAdapter<Any?> = object : JsonAdapter<Any?>() {
        // Reads each array element with the element adapter into a new ArrayList until the array
        // ends, keeping the JSON order, so [1, 2] gives a two-item list.
        override fun fromJson(reader: JsonReader): Any? = ArrayList<Any?>().apply {
            reader.beginArray()
            while (reader.hasNext()) add(elementAdapter.fromJson(reader))
            reader.endArray()
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            writer.beginArray()
            (value as List<*>).forEach { elementAdapter.toJson(writer, it) }
            writer.endArray()
        }
    }.nullSafe()

    override fun mapAdapter(framework: Moshi, keyFormatter: JsonFormatter<*>, valueAdapter: JsonAdapter<Any?>): JsonAdapter<Any?> =
        object : JsonAdapter<Any?>() {
            // A LinkedHashMap keeps the keys in the order the JSON object gave them.
            override fun fromJson(reader: JsonReader): Any? = LinkedHashMap<Any?, Any?>().apply {
                reader.beginObject()
                while (reader.hasNext()) {
                    // The name is read from reader.reader before the value, which is read next
                    // from the same position.
                    val name = reader.reader.nextName()
                    // The key formatter turns the string name into the map's key type; a name it
                    // can't parse (null) is rejected with its path.
                    put(keyFormatter.fromString(name) ?: throw JsonDataException("Unexpected key $name at ${reader.path}"), valueAdapter.fromJson(reader))
                }
                reader.endObject()
            }

            @Suppress("UNCHECKED_CAST")
            override fun toJson(writer: JsonWriter, value: Any?) {
                writer.beginObject()
                (value as Map<Any?, Any?>).forEach { (key, entry) ->
                    writer.name((keyFormatter as JsonFormatter<Any?>).toStringOrNumber(key).toString())
                    valueAdapter.toJson(writer, entry)
                }
                writer.endObject()
            }
        }.nullSafe()

    /**
     * A struct is any plain JSON value, so it takes Moshi's adapter for Any.
     */
    override fun structAdapter(framework: Moshi): JsonAdapter<Any?> = framework.adapter<Any?>(Any::class.java).nullSafe()

    @Suppress("UNCHECKED_CAST")
    override fun formatterAdapter(jsonFormatter: JsonFormatter<*>): JsonAdapter<Any?> = object : JsonAdapter<Any?>() {
        // Reads the value as a string and parses it with the formatter; writing uses its
        // string-or-number form, so a value may come out as a JSON number.
        override fun fromJson(reader: JsonReader): Any? = jsonFormatter.fromString(reader.nextString())

        override fun toJson(writer: JsonWriter, value: Any?) {
            writer.value((jsonFormatter as JsonFormatter<Any?>).toStringOrNumber(value))
        }
    }.nullSafe()
}

/** An AnyMessage as JSON: the packed message's fields beside its "@type" URL. */
internal class AnyMessageAdapter(
    private val joshi: Moshi,
    private val typeUrlToAdapter: Map<String, ProtoAdapter<*>>,
) : JsonAdapter<AnyMessage>() {
    override fun fromJson(reader: JsonReader): AnyMessage? {
        // Reads the whole value as plain JSON; anything other than an object gives null, and the
        // map is copied so that "@type" can be taken out.
        val fields = (reader.readJsonValue() as? Map<*, *> ?: return null).toMutableMap()
        val typeUrl = fields.remove("@type") as? String ?: throw JsonDataException("expected @type at ${reader.path}")
        val protoAdapter = protoAdapter(typeUrl)
        // The remaining fields are decoded by the Moshi adapter of the class that the type URL's
        // ProtoAdapter names, then packed again.
        return AnyMessage.pack(joshi.adapter<Message<*, *>>(protoAdapter.type!!.java).fromJsonValue(fields)!!)
    }

    override fun toJson(writer: JsonWriter, value: AnyMessage?) {
        // The value must not be null; it is unpacked with the adapter of its own type URL.
        val message = value!!.unpack(protoAdapter(value.typeUrl))!!
        @Suppress("UNCHECKED_CAST")
        val fields = joshi.adapter<Any>(message.javaClass).toJsonValue(message) as Map<String, Any?>
        // "@type" comes first in the written object, followed by the message's fields.
        writer.value(mapOf("@type" to value.typeUrl) + fields)
    }

    /**
     * Looks the adapter up by the exact type URL string; an unknown URL fails with
     * JsonDataException.
     */
    private fun protoAdapter(typeUrl: String) =
        typeUrlToAdapter[typeUrl] ?: throw JsonDataException("Cannot resolve type: $typeUrl")
}

/** Reads the tag that a writer carries for a message; none is set, so every field is written. */
internal object JsonTags {
    /**
     * Returns the tag unchanged, so null stays null.
     */
    fun <T> check(tag: T?): T? = tag
}
