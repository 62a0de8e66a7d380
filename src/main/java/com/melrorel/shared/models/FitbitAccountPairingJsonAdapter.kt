/*
 * Reads and writes FitbitAccountPairing as a one-key JSON object with Moshi. fromJson collects the
 * value into a nullable local while scanning, then builds the model after the object closes.
 * toJson writes the same key back.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FitbitAccountPairingJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FitbitAccountPairing>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fitbitEncodedUserId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fitbitEncodedUserId")

  /**
   * 42 is the exact length: 21 prefix characters, 20 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FitbitAccountPairing").append(')') }

  public override fun fromJson(reader: JsonReader): FitbitAccountPairing {
    var fitbitEncodedUserId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once; an absent key throws missingProperty after the loop. A
        // duplicate key keeps the last value.
        0 -> fitbitEncodedUserId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "fitbitEncodedUserId", "fitbitEncodedUserId", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are ignored rather than rejected, so extra fields in the input don't
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FitbitAccountPairing(
        fitbitEncodedUserId = fitbitEncodedUserId ?: throw
            Util.missingProperty("fitbitEncodedUserId", "fitbitEncodedUserId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: FitbitAccountPairing?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fitbitEncodedUserId")
    stringAdapter.toJson(writer, value.fitbitEncodedUserId)
    writer.endObject()
  }
}
