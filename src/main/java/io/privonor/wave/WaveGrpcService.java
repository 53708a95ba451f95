/*
 * Wire gRPC service type whose newCall returns a raw, untyped GrpcCall.
 */
package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;

public interface WaveGrpcService extends Service {
  GrpcCall newCall();
}
