/*
 * Wire gRPC service with one call that sends a ConfigRequest and receives a Config.
 */
package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;
import io.privonor.wave.api.config.service.v1.Config;
import io.privonor.wave.api.config.service.v1.ConfigRequest;

public interface SessionService extends Service {
  GrpcCall<ConfigRequest, Config> getSession();
}
