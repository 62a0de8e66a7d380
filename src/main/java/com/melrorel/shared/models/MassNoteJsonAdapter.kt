/*
 * Converts MassNote objects to and from JSON objects with Moshi, using six fixed keys. Each key is
 * handled by one of four delegate adapters obtained from the supplied Moshi when the adapter is
 * constructed. Each read or write reuses those delegates. fromJson collects values into local
 * nullable slots while scanning the object and builds MassNote only after the object closes.
 * toJson writes every key in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MassNoteJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MassNote>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so
   * reordering these strings requires renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "sendNotificationId",
      "sendAttemptId",
      "subject",
      "body",
      "safetyPolling",
      "createdAt"
  )

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "sendNotificationId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sendAttemptId")

  /**
   * Only subject goes through this adapter and keeps a JSON null; for the other string keys a null
   * read is turned into an exception in fromJson.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subject")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "safetyPolling")

  /**
   * The capacity 30 is the exact length of the returned text: 21 characters of prefix, 8 for the
   * type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("MassNote").append(')') }

  override fun fromJson(reader: JsonReader): MassNote {
    var sendNotificationId: Int? = null
    var sendAttemptId: String? = null
    var subject: String? = null
    var body: String? = null
    var safetyPolling: Boolean? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> sendNotificationId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sendNotificationId", "sendNotificationId", reader)
        1 -> sendAttemptId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sendAttemptId", "sendAttemptId", reader)
        2 -> subject = nullableStringAdapter.fromJson(reader)
        3 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
        4 -> safetyPolling = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("safetyPolling", "safetyPolling", reader)
        5 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked only here, after the whole object is read, so an absent key
    // fails with a missing-property error while an explicit null already failed inside the loop;
    // an absent subject simply stays null.
    return MassNote(
        sendNotificationId = sendNotificationId ?: throw Util.missingProperty("sendNotificationId",
            "sendNotificationId", reader),
        sendAttemptId = sendAttemptId ?: throw Util.missingProperty("sendAttemptId", "sendAttemptId",
            reader),
        subject = subject,
        body = body ?: throw Util.missingProperty("body", "body", reader),
        safetyPolling = safetyPolling ?: throw Util.missingProperty("safetyPolling", "safetyPolling",
            reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MassNote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sendNotificationId")
    intAdapter.toJson(writer, value_.sendNotificationId)
    writer.name("sendAttemptId")
    stringAdapter.toJson(writer, value_.sendAttemptId)
    writer.name("subject")
    nullableStringAdapter.toJson(writer, value_.subject)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("safetyPolling")
    booleanAdapter.toJson(writer, value_.safetyPolling)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
