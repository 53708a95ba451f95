package io.privonor.wave

import com.squareup.wire.GrpcCall

/**
 * Generic helper to add metadata to a gRPC call
 */
internal fun <S : Any, R : Any> GrpcCall<S, R>.addMetadata(metadata: Map<String, String>): GrpcCall<S, R> {
    requestMetadata = requestMetadata.toMutableMap().apply { putAll(metadata.toMap()) }
    return this
}

internal object AdRequestHeaders {
    /** The [call] with the [metadata] added to its request headers. */
    fun <S : Any, R : Any> create(call: GrpcCall<S, R>, metadata: Map<String, String>): GrpcCall<S, R> =
        call.addMetadata(metadata)
}
