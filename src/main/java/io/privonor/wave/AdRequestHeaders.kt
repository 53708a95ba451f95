package io.privonor.wave

import com.squareup.wire.GrpcCall

/**
 * Generic helper to add metadata to a gRPC call
 */
internal fun <S : Any, R : Any> GrpcCall<S, R>.addMetadata(metadata: Map<String, String>): GrpcCall<S, R> {
    requestMetadata = requestMetadata.toMutableMap().apply { putAll(metadata.toMap()) }
    return this
}
