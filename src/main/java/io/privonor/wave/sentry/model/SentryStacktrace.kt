package io.privonor.wave.sentry.model

import io.privonor.wave.DeviceUtils
import io.privonor.wave.FieldOption
import io.privonor.wave.JsonClass

@JsonClass
data class SentryStacktrace(
    val frames: List<StackFrame> = emptyList()
) {
    /**
     * Converts a [Throwable] to a [SentryStacktrace] instance, with the frames in reverse order
     * of the throwable's stack trace.
     */
    constructor(throwable: Throwable) : this(throwable.stackTrace.map(::StackFrame).reversed())

    @JsonClass
    data class StackFrame(
        val function: String,
        val module: String,
        @FieldOption(name = "abs_path") val absolutePath: String?,
        val filename: String? = absolutePath,
        @FieldOption(name = "lineno") val lineNumber: Int,
        @FieldOption(name = "in_app") val inApp: Boolean = !DeviceUtils.isForeignPackage(module)
    ) {
        /**
         * Converts a [StackTraceElement] to a [StackFrame] instance.
         */
        constructor(stackTraceElement: StackTraceElement) : this(
            function = stackTraceElement.methodName,
            module = stackTraceElement.className,
            absolutePath = stackTraceElement.fileName,
            lineNumber = stackTraceElement.lineNumber
        )
    }
}
