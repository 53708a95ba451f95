/*
 * Reads and writes SentryUser as a JSON object with the string keys id and username, both handled
 * by one stringAdapter. Neither field has a default, so fromJson needs no bit mask and always
 * calls the constructor directly. It throws when either key is absent or holds null.
 */
package io.privonor.wave.sentry.model

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonUtil
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi

internal class SentryUserJsonAdapter(
    joshi: Moshi
) : JsonAdapter<SentryUser>() {
    private val options: JsonReader.Options = JsonReader.Options.a("id", "username")

    /**
     * One String adapter serves both fields because both are non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = joshi.a(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): SentryUser {
        var id: String? = null
        var username: String? = null

        reader.b()
        while (reader.g()) {
            when (reader.a(options)) {
                -1 -> {
                    reader.t()
                    reader.u()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.b("id", "id", reader)
                }
                1 -> {
                    username = stringAdapter.fromJson(reader)
                            ?: throw JsonUtil.b(
                                    "username", "username", reader)
                }
            }
        }
        reader.d()

        // A missing key is only detected here, after the loop, because the loop sees only the keys
        // that are present.
        return SentryUser(
                id = id ?: throw JsonUtil.a("id", "id", reader),
                username = username ?: throw JsonUtil.a("username", "username", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SentryUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.c()
        writer.a("id")
        stringAdapter.toJson(writer, value.id)
        writer.a("username")
        stringAdapter.toJson(writer, value.username)
        writer.f()
    }

    override fun toString(): String {
        // 32 is the length of GeneratedJsonAdapter(SentryUser), that is 21 + 10 + 1.
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("SentryUser").append(')')
        }
    }
}
