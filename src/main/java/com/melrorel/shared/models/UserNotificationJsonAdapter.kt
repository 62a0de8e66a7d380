/*
 * Converts UserNotification to and from JSON objects with Moshi. Reading matches each name against
 * a fixed name table and decodes its value with a delegate adapter for that type, which is fetched
 * from the Moshi instance when the adapter is built. Values are gathered in nullable locals, and
 * the object is built only after the closing brace. Writing emits all ten names in one fixed order
 * and hands nullable fields to the nullable delegates.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserNotificationJsonAdapter(moshi: Moshi) : JsonAdapter<UserNotification>() {
  public override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("UserNotification").append(')') }

  /**
   * A name's position here is its branch number in fromJson's when, so the two must stay in step;
   * for example, "id" is index 4 and lands in the id branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "notificationType", "notificationId", "title", "id", "categoryId", "icon", "date", "safetyPolling", "viewed")

  /**
   * Shared by message, notificationType, title and date; fromJson turns a null result from it into
   * an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "notificationId")

  /**
   * Uses the boxed Integer type so a JSON null comes back as Kotlin null for id and categoryId,
   * and fromJson keeps that null instead of rejecting it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")

  /**
   * Shared by safetyPolling and viewed, which are both required.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "safetyPolling")

  /**
   * Each local starts as null, so after the loop a null means the name never appeared; a repeated
   * name overwrites the earlier value, so the last one wins.
   */
  public override fun fromJson(reader: JsonReader): UserNotification {
    var message: String? = null
    var notificationType: String? = null
    var notificationId: Int? = null
    var title: String? = null
    var id: Int? = null
    var categoryId: Int? = null
    var icon: String? = null
    var date: String? = null
    var safetyPolling: Boolean? = null
    var viewed: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 for any name not in the table.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the next selectName would meet the
          // skipped value where it expects a name.
          reader.skipValue()
        }
        // A JSON null for a required field fails here at once, with the reader's path, before any
        // later fields are read.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> notificationType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("notificationType", "notificationType", reader)
        2 -> notificationId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notificationId",
            "notificationId", reader)
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        // No null check here: an explicit null and a missing name both leave id as null.
        4 -> id = nullableIntAdapter.fromJson(reader)
        5 -> categoryId = nullableIntAdapter.fromJson(reader)
        6 -> icon = nullableStringAdapter.fromJson(reader)
        7 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        8 -> safetyPolling = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("safetyPolling",
            "safetyPolling", reader)
        9 -> viewed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewed",
            "viewed", reader)
      }
    }
    // The whole object is consumed before any missing-field check, so any error below is reported
    // after the closing brace.
    reader.endObject()
    // Required fields still null here were absent from the input and throw missingProperty in this
    // order; for example, {"message":"a"} fails on notificationType.
    return UserNotification(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        notificationType = notificationType ?: throw Util.missingProperty("notificationType",
            "notificationType", reader),
        notificationId = notificationId ?: throw Util.missingProperty("notificationId",
            "notificationId", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        id = id,
        categoryId = categoryId,
        icon = icon,
        date = date ?: throw Util.missingProperty("date", "date", reader),
        safetyPolling = safetyPolling ?: throw Util.missingProperty("safetyPolling",
            "safetyPolling", reader),
        viewed = viewed ?: throw Util.missingProperty("viewed", "viewed", reader)
    )
  }

  /**
   * Writes the fields in declaration order no matter what order they were read in; a null
   * notification itself is refused rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: UserNotification?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("notificationType")
    stringAdapter.toJson(writer, value_.notificationType)
    writer.name("notificationId")
    intAdapter.toJson(writer, value_.notificationId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("id")
    // id, categoryId and icon may be null here; whether their names then appear depends on the
    // writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("categoryId")
    nullableIntAdapter.toJson(writer, value_.categoryId)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("safetyPolling")
    booleanAdapter.toJson(writer, value_.safetyPolling)
    writer.name("viewed")
    booleanAdapter.toJson(writer, value_.viewed)
    writer.endObject()
  }
}
