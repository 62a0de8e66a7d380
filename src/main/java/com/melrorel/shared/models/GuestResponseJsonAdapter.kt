/*
 * Converts GuestResponse to and from a JSON object holding success and institutionId. fromJson
 * walks the object's keys, uses options to pick the Boolean or Int adapter for each one, and skips
 * unknown keys. It builds the result only after endObject, and only if both values were read.
 * toJson writes the two keys through the same adapters, in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuestResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuestResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "institutionId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "institutionId")

  /**
   * 35 characters = 21 for the prefix + 13 for the model name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("GuestResponse").append(')') }

  override fun fromJson(reader: JsonReader): GuestResponse {
    var success: Boolean? = null
    var institutionId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 selects success and 1 selects institutionId; -1 covers any other key, which is skipped
      // name first and then value, so the reader stays in step.
      when (reader.selectName(options)) {
        0 -> {
          // success
          success = booleanAdapter.fromJson(reader)
          if (success == null) {
            throw Util.unexpectedNull("success", "success", reader)
          }
        }
        1 -> {
          // institutionId
          institutionId = intAdapter.fromJson(reader)
          if (institutionId == null) {
            throw Util.unexpectedNull("institutionId", "institutionId", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A response that has only {"success":true} throws missingProperty for institutionId here,
    // after the whole object has been consumed.
    return GuestResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GuestResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written success first, then institutionId.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.endObject()
  }
}
