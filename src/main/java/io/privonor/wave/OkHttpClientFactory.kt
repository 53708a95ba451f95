/*
 * Builds the OkHttp client with one-minute read, write and whole-call timeouts, offering HTTP/1.1
 * and HTTP/2 for negotiation with each server.
 */
package io.privonor.wave

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol

internal object OkHttpClientFactory : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        // OkHttp rejects a protocol list that lacks HTTP_1_1 unless the list is H2_PRIOR_KNOWLEDGE
        // alone, so HTTP_1_1 must stay here.
        return OkHttpClient.Builder()
            .readTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .callTimeout(1, TimeUnit.MINUTES)
            .protocols(
                listOf(
                    Protocol.HTTP_1_1,
                    Protocol.HTTP_2
                )
            )
            .build()
    }
}
