/*
 * Sends the daily app-open event: at most once a calendar day, with the app's first install time.
 */
package io.privonor.wave

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class AppOpenEventService(
    private val statisticsEventSender: StatisticsEventSender,
    private val packageInfoProvider: PackageInfoProvider,
    private val prefs: PreferenceStore,
) {

    /**
     * The day is taken in the default time zone, so it changes at local midnight.
     */
    fun start() {
        val now = System.currentTimeMillis()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(now))
        if (prefs.getString(LAST_SENT_DAY) == day) return
        // Null when no package info is found; the event is still sent.
        val installTimestamp = packageInfoProvider.findPackageInfo()?.firstInstallTime
        // The day is stored only in onSuccess, so after an error a later start() on the same day
        // sends the event again.
        statisticsEventSender.sendEvent(
            UserEvent.AppOpenEvent(installTimestamp),
            now,
            onSuccess = { prefs.putString(LAST_SENT_DAY, day) },
            onError = { Logger3.warn("App open event not sent", it) },
        )
    }

    private companion object {
        const val LAST_SENT_DAY = "io.privonor.wave.APP_OPEN_LAST_SENT_DAY"
    }
}
