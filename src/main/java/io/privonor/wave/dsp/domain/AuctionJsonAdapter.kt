/*
 * Reads and writes Auction as a JSON object in which id, bidId and impressionId are required and
 * exchangeName is optional. fromJson throws on a JSON null for a required field as soon as it is
 * read. It throws on a required key that never appeared only after the object closes. Bit 3 of
 * mask0 records whether exchangeName was present, which decides between a direct constructor call
 * and a cached reflective one that applies the declared default.
 */
package io.privonor.wave.dsp.domain

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util
import java.lang.reflect.Constructor

class AuctionJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<Auction>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "bidId", "impressionId",
      "exchangeName")

  private val stringAdapter: JsonAdapter<String> = joshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * This is a separate nullable adapter because only exchangeName accepts a JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = joshi.adapter<String?>(String::class.java,
      emptySet(), "exchangeName")

  @Volatile
  private var constructorRef: Constructor<Auction>? = null

  override fun fromJson(reader: JsonReader): Auction {
    var mask0 = -1
    var id: String? = null
    var bidId: String? = null
    var impressionId: String? = null
    var exchangeName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          bidId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bidId", "bidId", reader)
        }
        2 -> {
          impressionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impressionId",
              "impressionId", reader)
        }
        3 -> {
          exchangeName = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and -0x9
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffff7.toInt()) {
      return Auction(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          bidId = bidId ?: throw Util.missingProperty("bidId", "bidId", reader),
          impressionId = impressionId ?: throw Util.missingProperty("impressionId", "impressionId",
              reader),
          exchangeName = exchangeName
      )
    } else {
      // Reached only when exchangeName was absent. mask0 stays -1, and the set bit 3 makes the
      // default-argument constructor use the declared default null. The required fields are still
      // checked before the call.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Auction> = this.constructorRef ?:
          Auction::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          bidId ?: throw Util.missingProperty("bidId", "bidId", reader),
          impressionId ?: throw Util.missingProperty("impressionId", "impressionId", reader),
          exchangeName,
          mask0,
          null
      )
    }
  }

  /**
   * Capacity 29 is 21 for the prefix, 7 for Auction and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Auction").append(')')
    }

  override fun toJson(writer: JsonWriter, value: Auction?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("bidId")
    stringAdapter.toJson(writer, value.bidId)
    writer.name("impressionId")
    stringAdapter.toJson(writer, value.impressionId)
    writer.name("exchangeName")
    nullableStringAdapter.toJson(writer, value.exchangeName)
    writer.endObject()
  }
}
