/*
 * Converts AssessmentResponse to and from JSON with Moshi. success and message must be present and
 * non-null. id may be absent or null, and either way it ends up null in the object. toJson passes
 * all three fields to their adapters in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssessmentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AssessmentResponse>() {
  /**
   * Positions here are the numbers the when branches in fromJson test.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * javaObjectType gives the boxed Integer type, so this adapter can read and write null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AssessmentResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): AssessmentResponse {
    var success: Boolean? = null
    var message: String? = null
    var id: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }
        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
              reader)
        }
        // No null check here: an explicit null and an absent key both leave id null.
        2 -> id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only success and message can raise missingProperty; id is passed through as is.
    return AssessmentResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: AssessmentResponse?) {
    // A null value is rejected rather than written, as in the question adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
