/*
 * Reads and writes RemoveEmergencyContactParams as a JSON object with two required integer keys,
 * userId and contactId, and one Int adapter serves both. fromJson accepts the keys in any order,
 * skips unknown keys, and constructs the params only after the object ends. toJson writes userId
 * and then contactId.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemoveEmergencyContactParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemoveEmergencyContactParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "contactId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userId")

  /**
   * Capacity 50 is the exact result length: 21 for the prefix, 28 for the class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RemoveEmergencyContactParams").append(')') }

  public override fun fromJson(reader: JsonReader): RemoveEmergencyContactParams {
    var userId: Int? = null
    var contactId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null fails here; an absent key fails below in missingProperty, after the
            // whole object has been consumed.
            userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
                reader)
        }
        1 -> {
            contactId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactId",
                "contactId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"contactId":5,"userId":2} gives userId 2 and contactId 5, while {"userId":2}
    // throws for contactId.
    return RemoveEmergencyContactParams(
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        contactId = contactId ?: throw Util.missingProperty("contactId", "contactId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoveEmergencyContactParams?): Unit {
    // Rejects a null value; nullable writes need nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    intAdapter.toJson(writer, value_.userId)
    writer.name("contactId")
    intAdapter.toJson(writer, value_.contactId)
    writer.endObject()
  }
}
