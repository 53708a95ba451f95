/*
 * Builds a bid token by gathering app, device, user, SDK, session, acquisition, wrapper and
 * consent data into one ad request message, then encoding it, gzipping the bytes and
 * Base64-encoding the result. All of this runs on the caller's thread. Timestamps taken after each
 * stage go to logTokenTiming, which turns them into per-stage durations for a log event. Any
 * exception gives an empty token and is reported off-thread, and the listener is still called with
 * that empty string.
 */
package io.privonor.wave

import android.util.Base64
import io.privonor.wave.api.shared.wrapper.v1.Wrapper
import io.privonor.wave.api.ssp.service.v1.BidRequest
import io.privonor.wave.api.ssp.service.v1.Consent
import io.privonor.wave.api.ssp.service.v1.RequestAdRequest
import io.privonor.wave.dsp.ads.BiddingTokenListener
import io.privonor.wave.threading.cpuExecutor
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.zip.GZIPOutputStream

internal class BidTokenGenerator(
    private val metadataRepository: SdkInfoProvider,
    private val wrapperRepository: WrapperRepository,
    private val tcfRepository: TcfRepository,
    private val privonorAdsPrivacyPreferenceProvider: ConsentFlags,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val logService: SdkLogReporter,
    private val sentryReport: SentryReport,
) {
    /**
     * The timing log in finally runs on success and failure alike. Only after it does the listener
     * get the token, which is empty if any step threw.
     */
    fun generateBidToken(listener: BiddingTokenListener) {
        var token = ""
        val startTimeInMs = DateTimeUtils.nowMillis()
        // A stage timestamp stays null when an exception stops the try before that stage, so the
        // logged event shows which stages finished.
        var payloadCreationTimeInMs: Long? = null
        var serializationTimeInMs: Long? = null
        var compressionTimeInMs: Long? = null
        var error: String? = null
        try {
            val app = metadataRepository.app
            val device = deviceInfoProvider.getDevice()
            val user = metadataRepository.user
            val bidRequest = BidRequest(app = app, device = device, user = user)

            val requestId = UUID.randomUUID().toString()
            val sdk = metadataRepository.sdk
            val session = metadataRepository.session
            val ua = metadataRepository.userAcquisition
            val wrapper = Wrapper(wrapperRepository.wrapperName, wrapperRepository.wrapperVersion)

            val now = DateTimeUtils.toTimestamp()
            val consent = Consent(
                tc_string = tcfRepository.getTcString(),
                coppa = privonorAdsPrivacyPreferenceProvider.adsAllowed,
                do_not_sell = privonorAdsPrivacyPreferenceProvider.analyticsAllowed,
                has_user_consent = privonorAdsPrivacyPreferenceProvider.marketingAllowed,
            )

            val requestAdRequest = RequestAdRequest(
                bid_request = bidRequest,
                sdk = sdk,
                session = session,
                placement_config_id = "",
                ua = ua,
                consent = consent,
                wrapper = wrapper,
                request_id = requestId,
                timestamp = now
            )

            payloadCreationTimeInMs = DateTimeUtils.nowMillis()

            val token1 = requestAdRequest.encode()
            serializationTimeInMs = DateTimeUtils.nowMillis()

            // Closing the GZIP stream writes the gzip trailer before toByteArray reads the bytes.
            // The byte-array stream ignores close, so its contents stay readable.
            token = ByteArrayOutputStream().use { rawOutputStream ->
                GZIPOutputStream(rawOutputStream).use { it.write(token1) }

                val compressed = rawOutputStream.toByteArray()
                compressionTimeInMs = DateTimeUtils.nowMillis()

                // URL_SAFE replaces + and / with - and _, and NO_WRAP drops line breaks. The token
                // is therefore a single line; padding is kept.
                Base64.encodeToString(compressed, Base64.NO_WRAP or Base64.URL_SAFE)
            }

            Logger3.log("Created a request for Acme Media bid token: $requestAdRequest")
            Logger3.log("Generated token: $token")
        } catch (e: Exception) {
            // Falls back to the cause's message and then to a fixed text, so the error logged on
            // failure is never null.
            error = e.message ?: e.cause?.message ?: "No Message"
            cpuExecutor { sentryReport.report("ERROR_GENERATE_BID_TOKEN", e) }
            token = ""
        } finally {
            logTokenTiming(
                token = token,
                startTimeInMs = startTimeInMs,
                payloadCreationTimeInMs = payloadCreationTimeInMs,
                serializationTimeInMs = serializationTimeInMs,
                compressionTimeInMs = compressionTimeInMs,
                error = error
            )
        }
        listener.onTokenReady(token)
    }

    private fun logTokenTiming(
        token: String,
        startTimeInMs: Long,
        payloadCreationTimeInMs: Long?,
        serializationTimeInMs: Long?,
        compressionTimeInMs: Long?,
        error: String?
    ) {
        // Each duration is the gap from the previous stage's stamp. With start 1000, payload 1003,
        // serialization 1005 and compression 1012, the durations are 3, 2 and 7 ms. A stage that
        // never ran stays null.
        val payloadCreationTime = payloadCreationTimeInMs?.let { it - startTimeInMs }
        val serializationTime = serializationTimeInMs?.let { it - (payloadCreationTimeInMs ?: 0L) }
        val compressionTime = compressionTimeInMs?.let { it - (serializationTimeInMs ?: 0L) }
        // Total time is measured at logging time, so it also covers the Base64 step and the log
        // calls that follow compression.
        val totalTime = DateTimeUtils.nowMillis() - startTimeInMs

        logService.sendLog(
            SdkLogEvent.BidTokenGenerationCompletion(
                bidToken = token,
                startTime = startTimeInMs,
                payloadCreationTime = payloadCreationTime,
                serializationTime = serializationTime,
                compressionTime = compressionTime,
                totalTime = totalTime,
                error = error
            )
        )
    }
}
