/*
 * Reads and writes CurrentSafetyPollingStatus as a JSON object holding one string under status.
 * fromJson keeps the value in a local and skips every other key. Only after endObject does it
 * check that status was found. A null status fails through unexpectedNull, and an absent one fails
 * through missingProperty.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CurrentSafetyPollingStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CurrentSafetyPollingStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "status")

  /**
   * 48 is the result length: 21 prefix characters, 26 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CurrentSafetyPollingStatus").append(')') }

  override fun fromJson(reader: JsonReader): CurrentSafetyPollingStatus {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must run first, because selectName leaves an unmatched name unconsumed.
          // skipValue then discards the value, including any nested arrays or objects.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CurrentSafetyPollingStatus(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CurrentSafetyPollingStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
