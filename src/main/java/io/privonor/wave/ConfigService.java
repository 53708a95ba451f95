/*
 * Wire gRPC service with one call that sends an SDKLogRequest and returns Unit.
 */
package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;
import io.privonor.wave.api.sdk_logs.service.v2.SDKLogRequest;
import kotlin.Unit;

public interface ConfigService extends Service {
  GrpcCall<SDKLogRequest, Unit> getConfig();
}
