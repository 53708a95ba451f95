/*
 * Wire gRPC service with two calls that both return a RequestAdResponse: getMetrics sends a
 * RequestAdRequest and getEvents sends a GetAdmRequest.
 */
package io.privonor.wave;

import com.squareup.wire.GrpcCall;
import com.squareup.wire.Service;
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest;
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest;
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse;

public interface TrackingService extends Service {
  GrpcCall<RequestAdRequest, RequestAdResponse> getMetrics();

  GrpcCall<GetAdmRequest, RequestAdResponse> getEvents();
}
