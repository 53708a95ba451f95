/*
 * Checks ExceptionFilter.isIgnored. An unknown host is ignored, while gRPC errors, other runtime
 * exceptions and a runtime exception wrapping an IOException are not, so a wrapped cause does not
 * count.
 */
package io.privonor.wave

import com.squareup.wire.GrpcException
import com.squareup.wire.GrpcStatus
import java.io.IOException
import java.net.UnknownHostException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExceptionFilterTest {
    @Test
    fun onlyConnectionFailuresAreIgnored() {
        assertTrue(ExceptionFilter.isIgnored(UnknownHostException("no network")))
        assertFalse(ExceptionFilter.isIgnored(GrpcException(GrpcStatus.INTERNAL, "server error")))
        assertFalse(ExceptionFilter.isIgnored(IllegalStateException("bug")))
        assertFalse(ExceptionFilter.isIgnored(RuntimeException(IOException("wrapped"))))
    }
}
