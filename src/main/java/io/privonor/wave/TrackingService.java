package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;

public interface TrackingService extends Service {
  GrpcCall getMetrics();

  GrpcCall getEvents();
}
