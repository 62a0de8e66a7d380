/*
 * Converts AttachmentResponse to and from a JSON object with one required string key,
 * attachmentIds. On reading, other keys are skipped, and the value is checked only after the
 * object closes.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttachmentResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AttachmentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("attachmentIds")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "attachmentIds")

  /**
   * Capacity 40 equals the result length: 21 prefix characters, 18 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AttachmentResponse").append(')') }

  override fun fromJson(reader: JsonReader): AttachmentResponse {
    var attachmentIds: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // attachmentIds was not nullable
            attachmentIds = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("attachmentIds", "attachmentIds", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // attachmentIds can only still be null here if the key never appeared, since an explicit null
    // already threw inside the loop; an empty object {} therefore fails at this point.
    return AttachmentResponse(
        attachmentIds = attachmentIds ?:
            throw Util.missingProperty("attachmentIds", "attachmentIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AttachmentResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("attachmentIds")
    stringAdapter.toJson(writer, value_.attachmentIds)
    writer.endObject()
  }
}
