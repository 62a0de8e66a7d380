/*
 * Reads and writes ClaimTemperatureRequest as a JSON object with the keys code, assessmentId and
 * privacyLevel, using String and Int adapters obtained from Moshi at construction. fromJson puts
 * values into nullable locals, skips unknown keys and builds the request only once the object
 * closes, so all three keys are required and none may be null. toJson always writes all three.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClaimTemperatureRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ClaimTemperatureRequest>() {
  /**
   * selectName returns 0 for code, 1 for assessmentId and 2 for privacyLevel, and these indices
   * match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "assessmentId",
      "privacyLevel")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "assessmentId")

  override fun toString(): String = "GeneratedJsonAdapter(ClaimTemperatureRequest)"

  override fun fromJson(reader: JsonReader): ClaimTemperatureRequest {
    reader.beginObject()
    var code: String? = null
    var assessmentId: Int? = null
    var privacyLevel: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws Util.unexpectedNull immediately, and a repeated key
        // overwrites the earlier value.
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> assessmentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assessmentId",
            "assessmentId", reader)
        2 -> privacyLevel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("privacyLevel", "privacyLevel", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is reported only here, and the first one in argument order is named, so JSON
    // holding just code fails on assessmentId.
    return ClaimTemperatureRequest(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        assessmentId = assessmentId ?: throw Util.missingProperty("assessmentId", "assessmentId",
            reader),
        privacyLevel = privacyLevel ?: throw Util.missingProperty("privacyLevel", "privacyLevel",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ClaimTemperatureRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("assessmentId")
    intAdapter.toJson(writer, value_.assessmentId)
    writer.name("privacyLevel")
    stringAdapter.toJson(writer, value_.privacyLevel)
    writer.endObject()
  }
}
