/*
 * Converts SafetyTimerActivity to and from JSON objects with Moshi. fromJson matches each key
 * against a fixed name table, reads values through shared Int and String adapters, and builds the
 * object only after the closing brace. toJson writes all seven fields in declaration order. Both
 * directions reject nulls: a null field value, a missing key or a null object each throws.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafetyTimerActivityJsonAdapter(moshi: Moshi) : JsonAdapter<SafetyTimerActivity>() {
  /**
   * The position of each name here is the case number selectName returns in fromJson, so
   * reordering this list would route values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionId", "userId",
      "activity", "duration", "createdOn", "lastUsedOn")

  /**
   * One Int adapter is shared by id, institutionId, userId and duration, and the String adapter
   * below by the three text fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "activity")

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(SafetyTimerActivity)")
  }

  override fun fromJson(reader: JsonReader): SafetyTimerActivity {
    // Each field starts null so that, after the loop, a value still null means its key never
    // appeared.
    var id: Int? = null
    var institutionId: Int? = null
    var userId: Int? = null
    var activity: String? = null
    var duration: Int? = null
    var createdOn: String? = null
    var lastUsedOn: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key not in options gives -1; a repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here with unexpectedNull, unlike an absent key, which
          // fails later with missingProperty.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId",
              "institutionId", reader)
        }
        2 -> {
          userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
              reader)
        }
        3 -> {
          activity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activity",
              "activity", reader)
        }
        4 -> {
          duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
        }
        5 -> {
          createdOn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdOn",
              "createdOn", reader)
        }
        6 -> {
          lastUsedOn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastUsedOn",
              "lastUsedOn", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value following the skipped name must also be consumed before the next hasNext
          // check.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: input lacking lastUsedOn reaches here with it still null, so construction throws
    // missingProperty for lastUsedOn although the other six fields parsed.
    return SafetyTimerActivity(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        activity = activity ?: throw Util.missingProperty("activity", "activity", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        createdOn = createdOn ?: throw Util.missingProperty("createdOn", "createdOn", reader),
        lastUsedOn = lastUsedOn ?: throw Util.missingProperty("lastUsedOn", "lastUsedOn", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SafetyTimerActivity?) {
    // This adapter cannot write null; to emit a JSON null, callers must use the nullSafe wrapper
    // named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.name("userId")
    intAdapter.toJson(writer, value_.userId)
    writer.name("activity")
    stringAdapter.toJson(writer, value_.activity)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("createdOn")
    stringAdapter.toJson(writer, value_.createdOn)
    writer.name("lastUsedOn")
    stringAdapter.toJson(writer, value_.lastUsedOn)
    writer.endObject()
  }
}
