/*
 * Converts ExtendSafetyTimerResponse to and from a JSON object with Moshi. fromJson scans the keys
 * once, matching each against options by index. It sends each value to an adapter for its type and
 * holds the results in nullable locals. It builds the response only after endObject, and fails
 * there if a required key never appeared. toJson writes the four keys in a fixed order through the
 * same adapters, so reading and writing share one field mapping.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ExtendSafetyTimerResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ExtendSafetyTimerResponse>() {
  /**
   * Positions 0 to 3 here are the branch numbers in fromJson's when, so reordering these names
   * means reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message",
      "secondsRemaining", "extraDuration")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Also used for extraDuration, since both fields are Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "secondsRemaining")

  /**
   * Capacity 47 is the exact length: 21 characters for the prefix, 25 for the type name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ExtendSafetyTimerResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ExtendSafetyTimerResponse {
    var success: Boolean? = null
    var message: String? = null
    var secondsRemaining: Int? = null
    var extraDuration: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index, or -1 without consuming the name, which is why the
      // unknown branch calls both skipName and skipValue.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while an absent key throws later at the constructor
        // call; a repeated key keeps its last value.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)

        // message alone is optional, so a JSON null and an absent key both leave it null.
        1 -> message = nullableStringAdapter.fromJson(reader)

        2 -> secondsRemaining = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "secondsRemaining", "secondsRemaining", reader)

        3 -> extraDuration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "extraDuration", "extraDuration", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ExtendSafetyTimerResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message,
        secondsRemaining = secondsRemaining ?: throw Util.missingProperty("secondsRemaining",
            "secondsRemaining", reader),
        extraDuration = extraDuration ?: throw Util.missingProperty("extraDuration",
            "extraDuration", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ExtendSafetyTimerResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("message")
    // A null message goes through the writer's null handling, so whether the key appears depends
    // on its serializeNulls setting.
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("secondsRemaining")
    intAdapter.toJson(writer, value.secondsRemaining)
    writer.name("extraDuration")
    intAdapter.toJson(writer, value.extraDuration)
    writer.endObject()
  }
}
