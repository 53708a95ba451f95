/*
 * Reads and writes SentryStacktrace as a JSON object with the single key frames, passing the list
 * to framesAdapter. fromJson notes in bpIndex whether frames was present. It then calls the
 * primary constructor directly, or, when frames was missing, uses a cached reflective constructor
 * so that the data class's emptyList() default applies. toJson always writes the frames key.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonTypes
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.lang.reflect.Constructor

internal class SentryStacktraceJsonAdapter(
    joshi: Moshi
) : JsonAdapter<SentryStacktrace>() {
    private val options: JsonReader.Options = JsonReader.Options.a("frames")

    private val framesAdapter: JsonAdapter<List<SentryStacktrace.StackFrame>> = joshi.a(JsonTypes.a(
        List::class.java,
        SentryStacktrace.StackFrame::class.java), emptySet(), "frames")

    override fun fromJson(reader: JsonReader): SentryStacktrace {
        var frames: List<SentryStacktrace.StackFrame>? = null
        // Starts with every bit set. Clearing bit 0 marks frames as supplied, so -1 and not 1
        // gives -2.
        var bpIndex = -1

        reader.b()
        while (reader.g()) {
            when (reader.a(options)) {
                -1 -> {
                    reader.t()
                    reader.u()
                }
                0 -> {
                    frames = framesAdapter.fromJson(reader)
                            ?: throw JsonUtil.b(
                                    "frames", "frames", reader)
                    bpIndex = bpIndex and 0x1.inv()
                }
            }
        }
        reader.d()

        // Only -2 means frames was read. Otherwise bit 0 stays set, and the Int mask passed to
        // Kotlin's default-argument constructor replaces the null frames with emptyList().
        if (bpIndex == -2) {
            @Suppress("UNCHECKED_CAST")
            return SentryStacktrace(
                    frames = frames as List<SentryStacktrace.StackFrame>)
        } else {
            val localConstructor = this.constructorCache ?: SentryStacktrace::class.java.getDeclaredConstructor(List::class.java,
                Int::class.javaPrimitiveType, JsonUtil.d).also { this.constructorCache = it }
            return localConstructor.newInstance(frames, bpIndex, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SentryStacktrace?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()
        writer.a("frames")
        framesAdapter.toJson(writer, value.frames)
        writer.f()
    }

    override fun toString(): String {
        // 38 is the exact length of GeneratedJsonAdapter(SentryStacktrace), that is 21 + 16 + 1.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("SentryStacktrace").append(')')
        }
    }

    /**
     * Filled on first use without locking, so concurrent callers may each look up and store the
     * same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<SentryStacktrace>? = null
}
