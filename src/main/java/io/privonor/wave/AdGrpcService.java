package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;

/**
 * Wire gRPC service interface.
 */
public interface AdGrpcService extends Service {
    /**
     * Returns the call for this service's RPC.
     */
    GrpcCall grpcCall();
}
