/*
 * Reads and writes SentryStacktrace.StackFrame as a JSON object with the keys function, module,
 * abs_path, filename, lineno and in_app, using one adapter per value type. fromJson reads each key
 * into a local. It clears a bit in bpIndex only for the two parameters that have defaults,
 * filename and in_app. It then chooses between the primary constructor and a cached reflective one
 * that lets Kotlin compute the missing defaults. function, module and lineno are required, while
 * abs_path may be missing or null.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

internal class SentryStacktrace_StackFrameJsonAdapter(
    joshi: Moshi
) : JsonAdapter<SentryStacktrace.StackFrame>() {
    private val options: JsonReader.Options = JsonReader.Options.a("function", "module",
            "abs_path", "filename", "lineno", "in_app")

    private val stringAdapter: JsonAdapter<String> = joshi.a(String::class.java, emptySet(),
            "function")

    private val nullableStringAdapter: JsonAdapter<String?> = joshi.a(String::class.java, emptySet(),
            "absolutePath")

    private val intAdapter: JsonAdapter<Int> = joshi.a(Int::class.javaPrimitiveType!!, emptySet(),
            "lineNumber")

    private val booleanAdapter: JsonAdapter<Boolean> = joshi.a(Boolean::class.javaPrimitiveType!!,
            emptySet(), "inApp")

    override fun fromJson(reader: JsonReader): SentryStacktrace.StackFrame {
        var function: String? = null
        var module: String? = null
        var absolutePath: String? = null
        var filename: String? = null
        var lineNumber: Int? = null
        // Starts as false rather than null because the reflective path passes it to a primitive
        // boolean parameter, which cannot take null. The still-set mask bit then swaps it for the
        // default.
        var inApp: Boolean? = false
        // Bit n stands for constructor parameter n: filename is parameter 3 (0x08) and inApp is
        // parameter 5 (0x20).
        var bpIndex = -1
        reader.b()
        while (reader.g()) {
            when (reader.a(options)) {
                -1 -> {
                    reader.t()
                    reader.u()
                }
                0 -> {
                    function = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.b(
                                    "function", "function", reader)
                }
                1 -> {
                    module = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.b(
                                    "module", "module", reader)
                }
                // absolutePath has no default, so reading it clears no bit, and a JSON null is
                // kept as null.
                2 -> absolutePath = nullableStringAdapter.fromJson(reader)
                3 -> {
                    filename = nullableStringAdapter.fromJson(reader)
                    // filename's default copies absolutePath, so clearing this bit keeps an
                    // explicitly given filename, even null, instead of that copy.
                    bpIndex = bpIndex and 0x08.inv()
                }
                4 -> {
                    lineNumber = intAdapter.fromJson(reader)
                            ?: throw JsonUtil.b(
                                    "lineNumber", "lineno", reader)
                }
                5 -> {
                    inApp = booleanAdapter.fromJson(reader)
                            ?: throw JsonUtil.b(
                                    "inApp", "in_app", reader)
                    bpIndex = bpIndex and 0x20.inv()
                }
            }
        }
        reader.d()
        // -1 with bits 0x08 and 0x20 cleared is -41, so this path runs only when both filename and
        // in_app were present, which is why inApp!! holds.
        if (bpIndex == -41) {
            return SentryStacktrace.StackFrame(
                    function = function ?: throw JsonUtil.a("function", "function", reader),
                    module = module ?: throw JsonUtil.a("module", "module", reader),
                    absolutePath = absolutePath,
                    filename = filename,
                    lineNumber = lineNumber ?: throw JsonUtil.a("lineNumber", "lineno", reader),
                    inApp = inApp!!
            )
        } else {
            // Example: a frame with filename but without in_app leaves bpIndex at -9, so bit 0x20
            // makes the constructor derive inApp from module through DeviceUtils.isForeignPackage,
            // while filename keeps the value that was read.
            val localConstructor = this.constructorCache ?: SentryStacktrace.StackFrame::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, JsonUtil.d).also {
                this.constructorCache = it }
            return localConstructor.newInstance(
                    function ?: throw JsonUtil.a("function", "function", reader),
                    module ?: throw JsonUtil.a("module", "module", reader), absolutePath,
                    filename, lineNumber ?: throw JsonUtil.a("lineNumber", "lineno", reader),
                    inApp,
                    bpIndex, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SentryStacktrace.StackFrame?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All six keys are written every time, with abs_path and filename going through
        // nullableStringAdapter even when they are null.
        writer.c()
        writer.a("function")
        stringAdapter.toJson(writer, value.function)
        writer.a("module")
        stringAdapter.toJson(writer, value.module)
        writer.a("abs_path")
        nullableStringAdapter.toJson(writer, value.absolutePath)
        writer.a("filename")
        nullableStringAdapter.toJson(writer, value.filename)
        writer.a("lineno")
        intAdapter.toJson(writer, value.lineNumber)
        writer.a("in_app")
        booleanAdapter.toJson(writer, value.inApp)
        writer.f()
    }

    override fun toString(): String {
        // 49 is the length of GeneratedJsonAdapter(SentryStacktrace.StackFrame), that is 21 + 27 +
        // 1.
        return buildString(49) {
            append("GeneratedJsonAdapter(").append("SentryStacktrace.StackFrame").append(')')
        }
    }

    @Volatile
    private var constructorCache: Constructor<SentryStacktrace.StackFrame>? = null
}
