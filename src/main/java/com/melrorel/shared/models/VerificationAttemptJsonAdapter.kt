/*
 * Reads and writes VerificationAttempt as a JSON object with Moshi. fromJson stores each field by
 * its index in the name table, skips unknown names, and then requires success. toJson writes
 * success and then guid.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VerificationAttemptJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationAttempt>() {
  public override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("VerificationAttempt").append(')') }

  /**
   * Index 0 maps to the success branch in fromJson and index 1 to guid.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "guid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "guid")

  public override fun fromJson(reader: JsonReader): VerificationAttempt {
    var success: Boolean? = null
    var guid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for success fails here at once; a missing success is caught after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        // guid stays null whether it is absent or explicitly null, so both inputs give the same
        // object.
        1 -> guid = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return VerificationAttempt(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        guid = guid
    )
  }

  /**
   * A null attempt is refused, while a null guid is passed to the nullable delegate.
   */
  public override fun toJson(writer: JsonWriter, value_: VerificationAttempt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("guid")
    nullableStringAdapter.toJson(writer, value_.guid)
    writer.endObject()
  }
}
