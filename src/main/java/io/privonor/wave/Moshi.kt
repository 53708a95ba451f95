/*
 * Finds the JsonAdapter of a type. The factories added to the builder come first, then the package's
 * collection and array adapters and the generated adapter of a @JsonClass class; the served Moshi
 * does the rest (strings, numbers, booleans, maps, enums, plain values), caches what it finds and
 * asks back here for the types inside a map or list.
 */
package io.privonor.wave

import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class Moshi private constructor(private val factories: List<JsonAdapter.Factory>) {
    private val moshi = com.squareup.moshi.Moshi.Builder().add(object : com.squareup.moshi.JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: com.squareup.moshi.Moshi) =
            (factories + BUILT_IN).firstNotNullOfOrNull { it.create(type, annotations, this@Moshi) }?.served
    }).build()

    fun <T> adapter(type: Type, annotations: Set<Annotation> = emptySet(), fieldName: String? = null): JsonAdapter<T> =
        JsonAdapter.of(moshi.adapter(type, annotations, fieldName))

    fun <T> a(type: Type, annotations: Set<Annotation>, fieldName: String?): JsonAdapter<T> =
        adapter(type, annotations, fieldName)

    fun newBuilder() = JsonBuilderScope(factories)

    class JsonBuilderScope internal constructor(factories: List<JsonAdapter.Factory> = emptyList()) {
        private val factories = factories.toMutableList()

        constructor() : this(emptyList())

        fun add(factory: JsonAdapter.Factory) = apply { factories += factory }

        /** An object whose @ToJson and @RuntimeMarker (from JSON) methods convert one type. */
        fun add(adapter: Any) = add(AdapterMethods(adapter))

        fun build() = Moshi(factories.toList())
    }

    private class AdapterMethods(private val target: Any) : JsonAdapter.Factory {
        private val toJson: Method = target.javaClass.methods.first { it.isAnnotationPresent(ToJson::class.java) }
        private val fromJson: Method = target.javaClass.methods.first { it.isAnnotationPresent(RuntimeMarker::class.java) }

        override fun create(type: Type, annotations: Set<Annotation>, joshi: Moshi): JsonAdapter<*>? {
            if (annotations.isNotEmpty() || !com.squareup.moshi.Types.equals(type, toJson.genericParameterTypes[0])) return null
            val written = joshi.adapter<Any>(toJson.genericReturnType)
            val read = joshi.adapter<Any>(fromJson.genericParameterTypes[0])
            return object : JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? = fromJson.invoke(target, read.fromJson(reader))

                override fun toJson(writer: JsonWriter, value: Any?) = written.toJson(writer, toJson.invoke(target, value))
            }.nullSafe()
        }
    }

    /** The adapter generated beside a class marked @JsonClass, named by Moshi's rule. */
    private object GeneratedAdapters : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, joshi: Moshi): JsonAdapter<*>? {
            val rawType = JsonTypes.rawType(type)
            if (annotations.isNotEmpty() || rawType.getAnnotation(JsonClass::class.java)?.generateAdapter != true) return null
            val adapterClass = Class.forName(com.squareup.moshi.Types.generatedJsonAdapterName(rawType.name), true, rawType.classLoader)
            val adapter = if (type is ParameterizedType) {
                adapterClass.getDeclaredConstructor(Moshi::class.java, Array<Type>::class.java).newInstance(joshi, type.actualTypeArguments)
            } else {
                adapterClass.getDeclaredConstructor(Moshi::class.java).newInstance(joshi)
            }
            return (adapter as JsonAdapter<*>).nullSafe()
        }
    }

    private companion object {
        val BUILT_IN = listOf(CollectionJsonAdapter.Factory, ArrayJsonAdapter.Factory, GeneratedAdapters)
    }
}

typealias ToJson = com.squareup.moshi.ToJson
typealias q6 = Moshi
typealias w6 = JsonClass
