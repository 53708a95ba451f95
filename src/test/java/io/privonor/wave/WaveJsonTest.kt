/*
 * Checks the JSON layer on Wire messages and model classes. A Wire message must survive its binary
 * adapter and JSON. Generated adapters must skip unknown names, fail on a missing required
 * property and fill defaults. A polymorphic adapter must pick the subtype by a label field, and a
 * Set adapter must drop repeats. Most tests share one Moshi built with WireAdapterFactory; the
 * polymorphic test builds its own with the label factory added before it.
 */
package io.privonor.wave

import io.privonor.wave.api.shared.placement.v1.Placement
import io.privonor.wave.api.shared.placement.v1.PlacementType
import io.privonor.wave.api.shared.reward.v1.Reward
import io.privonor.wave.api.shared.timestamp.v1.Timestamp
import io.privonor.wave.sentry.model.SentryMessage
import io.privonor.wave.sentry.model.SentryResponse
import com.squareup.wire.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Wave SDK's JSON layer over its Wire messages and model classes, built as JsonConverter builds it. */
class WaveJsonTest {
    /**
     * Shared by the tests that need no extra factory; WireAdapterFactory is added so that
     * Placement, a Wire message, can get its adapter.
     */
    private val moshi = Moshi.JsonBuilderScope().add(WireAdapterFactory()).build()

    @Test
    fun wireMessageRoundTripsThroughItsAdapterAndJson() {
        val placement = Placement(id = "p1", type = PlacementType.VIDEO_REWARDED, name = "Level end", reward = Reward(5f, "coins"))
        // The binary round trip comes first, so a later failure points at the JSON layer rather
        // than at the message itself.
        assertEquals(placement, Placement.ADAPTER.decode(Placement.ADAPTER.encode(placement)))

        val adapter = moshi.adapter<Placement>(Placement::class.java)
        val json = adapter.toJson(placement)
        // Fields go out in the order id, type, name, reward; the enum is written by its name and
        // the float 5f is written as 5.0.
        assertEquals("""{"id":"p1","type":"VIDEO_REWARDED","name":"Level end","reward":{"amount":5.0,"currency":"coins"}}""", json)
        assertEquals(placement, adapter.fromJson(json))
    }

    @Test
    fun generatedAdaptersSkipUnknownNamesNameAMissingPropertyAndFillDefaults() {
        val adapter = moshi.adapter<SentryMessage>(SentryMessage::class.java)
        // The unknown "extra" holds an array, so the reader has to skip a whole nested value
        // before it reaches "formatted".
        assertEquals(SentryMessage("boom"), adapter.fromJson("""{"extra":[1,2],"formatted":"boom"}"""))
        val missing = assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"extra":1}""") }
        // The $ in the message is the JSON path of the root object, which is where the missing
        // property belongs.
        assertEquals("Required value 'formatted' missing at $", missing.message)

        // The telemetry server's answer: a property left out takes its default through the defaults constructor
        val response = moshi.adapter<SentryResponse>(SentryResponse::class.java).fromJson("""{"Enabled":false,"Timeout":60}""")!!
        // The JSON keys are capitalized, so these properties are mapped by their JSON names; 60 is
        // read into a Long.
        assertEquals(false to 60L, response.enabled to response.timeout)
        // Only positivity is asserted for createdAt, the property the JSON left out.
        assertTrue(response.createdAt > 0)
    }

    @Test
    fun polymorphicAdapterPicksTheSubtypeByItsLabel() {
        val polymorphic = Moshi.JsonBuilderScope()
            .add(PolymorphicJsonSupport.create(Message::class.java, "kind").withSubtype(Reward::class.java, "reward")
                .withSubtype(Timestamp::class.java, "time"))
            .add(WireAdapterFactory())
            .build().adapter<Message<*, *>>(Message::class.java)

        // On output the label comes after the message's own fields.
        assertEquals("""{"milliseconds":7,"kind":"time"}""", polymorphic.toJson(Timestamp(7)))
        // On input the label may come first, and the integer 1 is read into Reward's float amount.
        assertEquals(Reward(1f, "gems"), polymorphic.fromJson("""{"kind":"reward","amount":1,"currency":"gems"}"""))
        // No subtype is registered for "other" and no default is set, so reading fails.
        assertThrows(JsonDataException::class.java) { polymorphic.fromJson("""{"kind":"other"}""") }
    }

    @Test
    fun setKeepsTheFirstOfRepeatedElements() {
        val adapter = moshi.adapter<Set<String>>(Types.newParameterizedType(Set::class.java, String::class.java))
        // The order of first appearance is kept (b, then a), and the second b is dropped.
        assertEquals(listOf("b", "a"), adapter.fromJson("""["b","a","b"]""")!!.toList())
    }
}
