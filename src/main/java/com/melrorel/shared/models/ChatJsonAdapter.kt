/*
 * Converts Chat to and from a JSON object keyed by its six property names. Reading loops over keys
 * and maps each through the option list to a local slot. Values are decoded with three adapters:
 * one for strings, one for the int and one for the optional timestamp. Chat is built only once the
 * object closes. Writing emits all six keys in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatJsonAdapter(moshi: Moshi) : JsonAdapter<Chat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "user_type",
      "mobileUserId", "created", "sessionId", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "mobileUserId")

  /**
   * This is kept apart from stringAdapter because created is the only nullable field, so a JSON
   * null must pass through instead of raising.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "created")

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Chat").append(')')
  }

  public override fun fromJson(reader: JsonReader): Chat {
    var message: String? = null
    var user_type: String? = null
    var mobileUserId: Int? = null
    var created: String? = null
    var sessionId: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices 0 to 5 follow the key order in options; -1 marks an unknown key, which is skipped
      // along with its value.
      when (reader.selectName(this.options)) {
        0 -> message = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> user_type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user_type",
            "user_type", reader)
        // A JSON null for the id raises unexpectedNull rather than leaving the slot empty.
        2 -> mobileUserId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobileUserId",
            "mobileUserId", reader)
        // There is no null check, so an explicit null and an absent key both leave created null.
        3 -> created = this.nullableStringAdapter.fromJson(reader)
        4 -> sessionId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", reader)
        5 -> type = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field but created must have been seen; for example {"message":"hi"} alone fails at
    // user_type, the first missing field checked.
    return Chat(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        user_type = user_type ?: throw Util.missingProperty("user_type", "user_type", reader),
        mobileUserId = mobileUserId ?: throw Util.missingProperty("mobileUserId", "mobileUserId",
            reader),
        created = created,
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Chat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    this.stringAdapter.toJson(writer, value_.message)
    writer.name("user_type")
    this.stringAdapter.toJson(writer, value_.user_type)
    writer.name("mobileUserId")
    this.intAdapter.toJson(writer, value_.mobileUserId)
    writer.name("created")
    this.nullableStringAdapter.toJson(writer, value_.created)
    writer.name("sessionId")
    this.stringAdapter.toJson(writer, value_.sessionId)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
