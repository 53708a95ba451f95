package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;

public interface ConfigService extends Service {
  GrpcCall getConfig();
}
