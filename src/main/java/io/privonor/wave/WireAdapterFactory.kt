/*
 * Supplies Moshi JSON adapters for Wire protobuf types, chosen by the requested raw class.
 * AnyMessage gets an adapter that resolves packed messages through typeUrlToAdapter. Message
 * subclasses get an adapter built at runtime from per-field JSON adapters plus a List<String>
 * adapter, with emitDefaults passed into creation. WireEnum types get a formatter-based enum
 * adapter. Anything else yields null, so Moshi falls through to other factories.
 */
package io.privonor.wave

import com.squareup.wire.AnyMessage
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.RuntimeEnumAdapter
import com.squareup.wire.WireEnum
import com.squareup.wire.internal.EnumJsonFormatter
import com.squareup.wire.internal.createRuntimeMessageAdapter
import java.lang.reflect.Type

/**
 * Add the [typeUrlToAdapter] and configure whether to [emitDefaults] during serialization or not
 */
public class WireAdapterFactory(
    private val typeUrlToAdapter: Map<String, ProtoAdapter<*>> = emptyMap(),
    private val emitDefaults: Boolean = false
) : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation>,
        joshi: Moshi,
    ): JsonAdapter<*>? {
        val rawType = Types.rawType(type)
        // Any annotation on the request makes this factory decline, even for Wire types.
        if (annotations.isNotEmpty()) return null // TODO enums with annotations?
        return when {
            // The exact AnyMessage class is tested before the general Message check.
            rawType == AnyMessage::class.java -> AnyMessageAdapter(joshi, typeUrlToAdapter)
            Message::class.java.isAssignableFrom(rawType) -> {
                @Suppress("UNCHECKED_CAST")
                val adapter =
                    createRuntimeMessageAdapter<Nothing, Nothing>(
                        type as Class<Nothing>,
                        emitDefaults,
                        rawType.classLoader
                    )
                @Suppress("UNCHECKED_CAST")
                val jsonAdapters = MessageJsonAdapters.jsonAdapters(adapter, joshi) as List<JsonAdapter<Any>>
                // Adapter for a list of strings, handed to MessageJsonAdapter alongside the field
                // adapters.
                val unknownNamesAdapter = joshi.adapter<Any>(
                    Types.newParameterizedType(
                        List::class.java,
                        String::class.java
                    )
                )
                // nullSafe maps JSON null to a null value rather than passing it to the message
                // adapter.
                MessageJsonAdapter(adapter, jsonAdapters, unknownNamesAdapter).nullSafe()
            }
            WireEnum::class.java.isAssignableFrom(rawType) ->
                @Suppress("UNCHECKED_CAST")
                WireEnumJsonAdapter(EnumJsonFormatter(RuntimeEnumAdapter.create(type as Class<WireEnum>))).nullSafe()
            else -> null
        }
    }
}
