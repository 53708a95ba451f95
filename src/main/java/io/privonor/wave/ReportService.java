/*
 * Wire gRPC service with one call that sends an Event and returns Unit.
 */
package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;
import io.privonor.wave.api.user_statistics.service.v1.Event;
import kotlin.Unit;

public interface ReportService extends Service {
  GrpcCall<Event, Unit> getReport();
}
