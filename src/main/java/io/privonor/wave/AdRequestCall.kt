/*
 * Wraps a Wire gRPC call and its request so it can run in the background and report to success and
 * failure callbacks, with optional retries. create returns a variant that runs once. withRetry
 * returns a retrying variant over the same request and call. Both variants run execute inside
 * ioExecutor and pass the result or IOException to the callbacks through cpuExecutor. The retrying
 * variant schedules itself again after a backoff delay, counting attempts until the retry config
 * says to stop.
 */
package io.privonor.wave

import com.squareup.wire.GrpcCall
import com.squareup.wire.GrpcException
import com.squareup.wire.GrpcStatus
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor
import java.io.IOException

/**
 * The private constructor means only the nested variants can extend this class, so callers get an
 * instance from create or withRetry.
 */
abstract class AdRequestCall<Request : Any, Response : Any> private constructor(
    private val request: Request,
    private val call: GrpcCall<Request, Response>,
) {

    // Retries every failure except a gRPC error that carries the OK status
    private val defaultRetryPredicate: (Exception) -> Boolean = { exception ->
        (exception as? GrpcException)?.grpcStatus != GrpcStatus.OK
    }

    /**
     * Blocks the calling thread, so both variants call it inside ioExecutor; each retry attempt
     * calls it again on the same GrpcCall.
     */
    @Throws(IOException::class)
    protected fun execute(): Response {
        return if (call.isExecuted()) { // Ensure that the call wasn't already executed to avoid problems by reusing the same call multiple times
            call.clone()
        } else {
            call
        }.executeBlocking(request)
    }

    abstract fun enqueue(onSuccess: (Response) -> Unit, onFailure: (Exception) -> Unit)

    /**
     * With the defaults, up to 3 retries follow the first try, so the call runs at most 4 times;
     * sharing this instance's GrpcCall works because execute clones it once it has run.
     */
    fun withRetry(
        retryCount: Int = 3,
        baseDelay: Long = 1000,
        predicate: (Exception) -> Boolean = defaultRetryPredicate,
    ): AdRequestCall<Request, Response> = RetryingCall(
        request,
        call,
        RetryConfig(
            retryCount = retryCount,
            baseDelay = baseDelay,
            predicate = predicate,
        ),
    )

    private class PlainCall<Request : Any, Response : Any>(
        request: Request,
        call: GrpcCall<Request, Response>,
    ) : AdRequestCall<Request, Response>(request, call) {
        override fun enqueue(onSuccess: (Response) -> Unit, onFailure: (Exception) -> Unit) {
            ioExecutor {
                try {
                    val result = execute()
                    cpuExecutor { onSuccess(result) }
                } catch (exception: IOException) {
                    cpuExecutor { onFailure(exception) }
                }
            }
        }
    }

    private data class RetryConfig(
        val retryCount: Int,
        val baseDelay: Long,
        val predicate: (Exception) -> Boolean,
    )

    private class RetryingCall<Request : Any, Response : Any>(
        request: Request,
        call: GrpcCall<Request, Response>,
        private val retryConfig: RetryConfig,
    ) : AdRequestCall<Request, Response>(request, call) {

        override fun enqueue(onSuccess: (Response) -> Unit, onFailure: (Exception) -> Unit) {
            enqueueAttempt(onSuccess, onFailure)
        }

        private fun enqueueAttempt(
            onSuccess: (Response) -> Unit,
            onFailure: (Exception) -> Unit,
            attempt: Int = 0,
        ) {
            ioExecutor {
                try {
                    val result = execute()
                    cpuExecutor { onSuccess(result) }
                } catch (exception: IOException) {
                    cpuExecutor {
                        if (shouldRetry(exception, attempt)) {
                            // The delay comes from the attempt that just failed and baseDelay, and
                            // is passed to cpuExecutor before the next attempt is queued.
                            val backOffDelay = RetryBackoff.calculateDelay(attempt, retryConfig.baseDelay)
                            cpuExecutor(backOffDelay) {
                                enqueueAttempt(onSuccess, onFailure, attempt + 1)
                            }
                        } else {
                            onFailure(exception)
                        }
                    }
                }
            }
        }

        /**
         * attempt counts from 0: with retryCount 3, failures at attempts 0, 1 and 2 are retried
         * and a failure at attempt 3 goes to onFailure.
         */
        private fun shouldRetry(exception: Exception, attempt: Int) =
            attempt < retryConfig.retryCount && retryConfig.predicate(exception)
    }

    companion object {
        fun <Request : Any, Response : Any> create(
            request: Request,
            call: GrpcCall<Request, Response>,
        ): AdRequestCall<Request, Response> = PlainCall(request, call)
    }
}
