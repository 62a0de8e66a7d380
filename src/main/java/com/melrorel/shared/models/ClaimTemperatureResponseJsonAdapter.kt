/*
 * Converts ClaimTemperatureResponse to and from a JSON object with the keys success, inRange and
 * id. fromJson matches each key to an options index and keeps each value in a nullable local. It
 * builds the object only after the closing brace. toJson writes the three keys back in a fixed
 * order. Only success is required; inRange and id stay null when absent.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClaimTemperatureResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ClaimTemperatureResponse>() {
  /**
   * selectName returns the position of a matched key in this list, so this order must agree with
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "inRange", "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "success")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "inRange")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * 46 is the exact length of the result: a 21-character prefix, a 24-character class name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ClaimTemperatureResponse").append(')') }

  override fun fromJson(reader: JsonReader): ClaimTemperatureResponse {
    var success: Boolean? = null
    var inRange: Boolean? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }
        1 -> {
          inRange = nullableBooleanAdapter.fromJson(reader)
        }
        2 -> {
          id = nullableIntAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key seen twice keeps its last value. A missing success fails here, while an explicit null
    // fails earlier through unexpectedNull.
    return ClaimTemperatureResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        inRange = inRange,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: ClaimTemperatureResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("inRange")
    nullableBooleanAdapter.toJson(writer, value_.inRange)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
