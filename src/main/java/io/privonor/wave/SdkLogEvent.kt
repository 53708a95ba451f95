package io.privonor.wave

import io.privonor.wave.api.shared.extra.v1.Extra
import io.privonor.wave.api.shared.sdk_log_message.v1.SDKLogMessage

/**
 * This sealed class represents various SDK log events that can occur within the application.
 * it is used to structure and process log events in a consistent 'extra' object.
 *
 * @property logMessage Conveys the log message associated with the event
 *                      See [SDKLogMessage]
 */
internal sealed class SdkLogEvent(val logMessage: SDKLogMessage) {

    /**
     * Converts the log event to an [Extra]
     *
     * @return The [Extra]
     */
    abstract fun toExtra(): Extra

    /**
     * Represents the BidTokenGenerationCompletion event.
     *
     * @param bidToken The generated bid token
     * @param startTime Time at which the token creation started
     * @param payloadCreationTime Time required to create the payload
     * @param serializationTime Time to serialize the payload
     * @param compressionTime Time to compress the payload
     * @param totalTime Total time to create the token
     * @param error Error message if the token creation failed
     */
    internal data class BidTokenGenerationCompletion(
        val bidToken: String,
        val startTime: Long?,
        val payloadCreationTime: Long?,
        val serializationTime: Long?,
        val compressionTime: Long?,
        val totalTime: Long,
        val error: String?,
    ) : SdkLogEvent(
        logMessage = SDKLogMessage.BID_TOKEN_CREATED,
    ) {
        override fun toExtra(): Extra {
            val extra = mutableMapOf<String, Extra.ExtraValue>()
            extra["BidToken"] = ExtraValueFactory.create(bidToken)
            startTime?.let { extra["CreationStartTime"] = ExtraValueFactory.create(it) }
            payloadCreationTime?.let { extra["PayloadCreationTime"] = ExtraValueFactory.create(it) }
            serializationTime?.let { extra["SerializationTime"] = ExtraValueFactory.create(it) }
            compressionTime?.let { extra["CompressionTime"] = ExtraValueFactory.create(it) }
            extra["TotalTime"] = ExtraValueFactory.create(totalTime)
            error?.let { extra["Error"] = ExtraValueFactory.create(it) }
            return Extra(extra)
        }
    }
}
