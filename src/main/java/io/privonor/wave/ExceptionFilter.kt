package io.privonor.wave

import com.squareup.wire.GrpcException
import java.io.IOException

/**
 * Tells the failures that are not reported: a lost or failed connection, that is an IOException
 * other than a gRPC error, which the server answered.
 */
object ExceptionFilter {
    @JvmStatic
    fun isIgnored(throwable: Throwable): Boolean = throwable is IOException && throwable !is GrpcException
}
