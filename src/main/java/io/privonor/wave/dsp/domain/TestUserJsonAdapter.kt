/*
 * Converts TestUser to and from a JSON object with two nullable booleans, both handled by one
 * boxed-Boolean adapter. Writing emits active and then realistic. Reading skips unknown keys, and
 * an absent key leaves its flag null.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import java.util.Objects

class TestUserJsonAdapter(
    joshi: Moshi,
) : JsonAdapter<TestUser>() {
    fun writeTestUser(
        writer: JsonWriter,
        value: TestUser?,
    ) {
        // A null value throws with this message before any output is written.
        Objects.requireNonNull<TestUser?>(
            value,
            "value was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("active")
        this.booleanAdapter.toJson(
            writer,
            value!!.active,
        )
        writer.name("realistic")
        this.booleanAdapter.toJson(
            writer,
            value.realistic,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TestUser)"

    /**
     * Index 0 is active and index 1 is realistic in the when below, so the two lists must stay in
     * the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "active",
            "realistic",
        )

    /**
     * Built for the boxed Boolean class rather than the primitive, so its type admits null and
     * matches the nullable fields of TestUser.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        joshi.adapter(
            Boolean::class.javaObjectType,
            emptySet<Annotation>(),
            "active",
        )

    override fun fromJson(reader: JsonReader): TestUser {
        reader.beginObject()
        var active: Boolean? = null
        var realistic: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> active =
                    this.booleanAdapter.fromJson(reader)

                1 -> realistic =
                    this.booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return TestUser(
            active = active,
            realistic = realistic,
        )
    }

    override fun toJson(writer: JsonWriter, value: TestUser?) {
        writeTestUser(writer,value)
    }
}
