/*
 * Converts ListIdResponse to and from a JSON object with one listIds field through Moshi. Reading
 * matches names against a prepared option list, passes the value to Moshi's string adapter, and
 * builds the object only after the closing brace. Writing emits that single field.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListIdResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ListIdResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("listIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "listIds")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ListIdResponse").append(')') }

  override fun fromJson(reader: JsonReader): ListIdResponse {
    var listIds: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for listIds throws here, while an absent key is caught later by
        // missingProperty, so both cases fail.
        0 -> listIds = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("listIds",
            "listIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name moves the reader to the next name, so unknown
          // fields are ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ListIdResponse(
        listIds = listIds ?: throw Util.missingProperty("listIds", "listIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ListIdResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    return writer.run {
      beginObject()
      name("listIds")
      stringAdapter.toJson(writer, value_.listIds)
      endObject()
    }
  }
}
