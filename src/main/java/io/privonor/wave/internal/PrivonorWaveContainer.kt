/*
 * Runs SDK start-up for an Application: it initializes ServiceContainer, starts the event
 * dispatcher on the CPU executor, and passes adFormatRouter's hash to SdkInitializer2.
 */
package io.privonor.wave.internal

import android.app.Application
import io.privonor.wave.ApplicationInitializer
import io.privonor.wave.SdkInitializer2
import io.privonor.wave.ServiceContainer
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.tryOptional

public class PrivonorWaveContainer : ApplicationInitializer() {
    override fun initialize(application: Application) {
        val networks = tryOptional {
            ServiceContainer.initialize(application)
            cpuExecutor { ServiceContainer.eventDispatcher.start() }
            // When the autoInitDisabled flag is true the block yields null, so SdkInitializer2 is
            // skipped; it is also skipped whenever tryOptional yields null.
            if (ServiceContainer.httpCallFactory.getBoolean(
                    "io.privonor.wave.autoInitDisabled", false)
            ) { null } else ServiceContainer.adFormatRouter.getHash()
        }
        if (networks != null) {
            SdkInitializer2.initialize(application, networks)
        }
    }
}
