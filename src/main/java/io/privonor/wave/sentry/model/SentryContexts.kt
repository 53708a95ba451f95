/*
 * Groups the device, OS and app contexts, and can build all three from one ProfileValues provider.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonClass
import io.privonor.wave.ProfileValues

@JsonClass
public data class SentryContexts(
    val device: SentryDeviceContext,
    val os: SentryOsContext,
    val app: SentryAppContext,
) {
  /**
   * Passes the same provider to each context's constructor.
   */
  public constructor(provider: ProfileValues) : this(
      device = SentryDeviceContext(provider),
      os = SentryOsContext(provider),
      app = SentryAppContext(provider),
  )
}
