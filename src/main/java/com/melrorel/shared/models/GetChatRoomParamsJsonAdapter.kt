/*
 * Converts GetChatRoomParams to and from a JSON object with one string key, sessionId, using
 * Moshi. fromJson matches each key against options, reads sessionId through stringAdapter and
 * fails on a null or missing value. toJson writes the same key back through the same adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetChatRoomParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetChatRoomParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * The capacity 39 is the exact output length: 21 characters for the prefix, 17 for the model
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GetChatRoomParams").append(')') }

  override fun fromJson(reader: JsonReader): GetChatRoomParams {
    var sessionId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, so 0 means sessionId and -1 means any other
      // key; a repeated sessionId key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // sessionId
          sessionId = stringAdapter.fromJson(reader)
          if (sessionId == null) {
            throw Util.unexpectedNull("sessionId", "sessionId", reader)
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
    return GetChatRoomParams(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetChatRoomParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.endObject()
  }
}
