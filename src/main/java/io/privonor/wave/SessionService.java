package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;

public interface SessionService extends Service {
  GrpcCall getSession();
}
