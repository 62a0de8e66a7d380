/*
 * Converts a SafetyTimerResponse to and from a JSON object with the keys success and timer.
 * fromJson accepts the keys in any order and skips unknown ones. It hands the timer value to
 * whatever SafetyTimer adapter Moshi resolves. toJson writes success and then timer through the
 * same two delegates.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafetyTimerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SafetyTimerResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "timer")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableSafetyTimerAdapter: JsonAdapter<SafetyTimer?> =
      moshi.adapter(SafetyTimer::class.java, emptySet(), "timer")

  /**
   * Capacity 41 is the exact text length: 21 + 19 + 1 characters.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SafetyTimerResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): SafetyTimerResponse {
    var success: Boolean? = null
    var timer: SafetyTimer? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // success is required, and a missing key fails at construction through missingProperty,
        // while a missing timer key just leaves timer null.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> timer = nullableSafetyTimerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SafetyTimerResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        timer = timer
      )
  }

  override fun toJson(writer: JsonWriter, value_: SafetyTimerResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    // A null timer goes through the writer's null handling, so the key is omitted when
    // serializeNulls is off.
    writer.name("timer")
    nullableSafetyTimerAdapter.toJson(writer, value_.timer)
    writer.endObject()
  }
}
