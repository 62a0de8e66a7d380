/*
 * Reads and writes MassNoteReceipt as a JSON object with one integer key, sendNoteId, delegating
 * the number itself to an Int adapter taken from Moshi. Unknown keys are skipped, a null value or
 * an absent key raises an error, and writing a null receipt throws.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MassNoteReceiptJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MassNoteReceipt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sendNoteId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "sendNoteId")

  /**
   * 37 is the exact length of the resulting text: 21 prefix characters, 15 for the type name and
   * one parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MassNoteReceipt").append(')') }

  override fun fromJson(reader: JsonReader): MassNoteReceipt {
    var sendNoteId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> sendNoteId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendNoteId",
            "sendNoteId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is detected only after endObject, so a well-formed object lacking sendNoteId still
    // fails here.
    return MassNoteReceipt(
        sendNoteId = sendNoteId ?: throw Util.missingProperty("sendNoteId", "sendNoteId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MassNoteReceipt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sendNoteId")
    intAdapter.toJson(writer, value_.sendNoteId)
    writer.endObject()
  }
}
