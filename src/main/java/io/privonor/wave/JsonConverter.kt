/*
 * Converts JSON text to and from objects of a given class, for single values and for lists, using
 * one Moshi instance held in a mutable field. Single values go through getAdapter and lists go
 * through listAdapter. The strict readers throw TaggedException when the adapter yields null. The
 * OrNull readers catch any failure, log it, may queue an error report, and return null. After
 * configure swaps the instance, adapters fetched later use the new setup, while adapters obtained
 * earlier keep the old one.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.util.joshi.DateJsonAdapter

/**
 * The field is a var so that configure can replace the instance after construction.
 */
class JsonConverter(private var joshi: Moshi = Moshi.JsonBuilderScope()
    .add(WireAdapterFactory())
    .add(DateJsonAdapter())
    .build()
) {

    fun <T> getAdapter(clazz: Class<T>): JsonAdapter<T> {
        return joshi.adapter(clazz)
    }

    fun <T : Any> fromJsonList(clazz: Class<T>, json: String): List<T> {
        // A JSON null body makes the adapter return null, which becomes a TaggedException, so
        // callers always receive a non-null list.
        return listAdapter(clazz).fromJson(json)
            ?: throw TaggedException("Unable to deserialize ${clazz.simpleName} value.")
    }

    fun <T : Any> fromJson(clazz: Class<T>, json: String): T {
        return getAdapter(clazz).fromJson(json)
            ?: throw TaggedException("Unable to deserialize ${clazz.simpleName} value.")
    }

    @Suppress("TooGenericExceptionCaught")
    fun <T : Any> fromJsonOrNull(clazz: Class<T>, json: String, withReportError: Boolean = false): T? {
        // The TaggedException thrown by fromJson is caught here too. A report is queued only when
        // withReportError is set and ServiceContainer is initialized; otherwise an error is
        // logged.
        return try {
            fromJson(clazz, json)
        } catch (e: Exception) {
            OmLogger.warn("tryOptional WARNING", e)
            if (withReportError) {
                if (ServiceContainer.isInitialized()) {
                    cpuExecutor(ReportErrorTask(ServiceContainer, e))
                } else {
                    OmLogger.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
            }
            null
        }
    }

    fun <T : Any> fromJsonListOrNull(clazz: Class<T>, json: String, withReportError: Boolean = false): List<T>? {
        return try {
            fromJsonList(clazz, json)
        } catch (e: Exception) {
            OmLogger.warn("tryOptional WARNING", e)
            if (withReportError) {
                if (ServiceContainer.isInitialized()) {
                    cpuExecutor(ReportErrorTask(ServiceContainer, e))
                } else {
                    OmLogger.error("Please make sure you call PrivonorWave.initialize(applicationContext);")
                }
            }
            null
        }
    }

    /**
     * The builder starts from the current instance, so adapters already registered are kept. The
     * block's return value is ignored, so changes must be made on the builder passed in.
     */
    fun configure(block: (Moshi.JsonBuilderScope) -> Moshi.JsonBuilderScope) {
        val builder = joshi.newBuilder()
        block(builder)
        joshi = builder.build()
    }

    /**
     * For example, Foo::class.java becomes the type List<Foo>, so Moshi combines its collection
     * adapter with the element adapter for Foo.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> listAdapter(clazz: Class<T>): JsonAdapter<List<T>> = joshi.adapter<List<T>>(
        JsonTypes.newParameterizedType(List::class.java, clazz)
    ) as JsonAdapter<List<T>>

    fun <T : Any> toJsonList(clazz: Class<T>, value: List<T>): String {
        return listAdapter(clazz).toJson(value)
    }

    fun <T : Any> toJson(clazz: Class<T>, value: T): String {
        return getAdapter(clazz).toJson(value)
    }
}
