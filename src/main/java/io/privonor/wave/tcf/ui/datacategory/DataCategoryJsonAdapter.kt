/*
 * Converts DataCategory to and from a JSON object whose title and description keys are both
 * required, non-null strings. A single String adapter reads and writes both fields.
 */
package io.privonor.wave.tcf.ui.datacategory

import io.privonor.wave.JsonAdapter
import io.privonor.wave.JsonReader
import io.privonor.wave.JsonWriter
import io.privonor.wave.Moshi
import io.privonor.wave.Util

class DataCategoryJsonAdapter(
  joshi: Moshi,
) : JsonAdapter<DataCategory>() {
  /**
   * The when branches in fromJson use these indexes, 0 for title and 1 for description, so
   * reordering the names means changing the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

  private val stringAdapter: JsonAdapter<String> = joshi.adapter(String::class.java, emptySet(), "title")

  /**
   * The capacity is the exact result length: 21 characters for "GeneratedJsonAdapter(", 12 for
   * "DataCategory" and 1 for ")" make 34.
   */
  override fun toString(): String = buildString(
    capacity = 34, builderAction = {
      append("GeneratedJsonAdapter(").append("DataCategory").append(')')
    }
  )

  override fun fromJson(reader: JsonReader): DataCategory {
    reader.b()

    var title: String? = null
    var description: String? = null

    while (reader.g()) {
      when (reader.a(options)) {
        // A key that is present with a null value throws at once. A key that is absent throws only
        // after the whole object has been read.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.b("title", "title", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.b(
          "description", "description", reader
        )
        -1 -> {
          reader.t()
          reader.u()
        }
      }
    }

    reader.d()

    if (title == null) throw Util.a("title", "title", reader)
    if (description == null) throw Util.a("description", "description", reader)

    return DataCategory(
        title = title,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value: DataCategory?) {
    // A null value throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.a("title")
    stringAdapter.toJson(writer, value.title)
    writer.a("description")
    stringAdapter.toJson(writer, value.description)
    writer.f()
  }
}
