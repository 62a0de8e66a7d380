/*
 * Converts between JSON objects and RemotePushNote values with Moshi's streaming reader and
 * writer. fromJson reads the object key by key, matches each name against the options table, and
 * hands the value to one of five per-type adapters taken from the Moshi instance at construction.
 * The note is built only after endObject, once every key has been seen. toJson writes the same
 * eleven keys back in a fixed order. The JSON key catId maps to the categoryId property in both
 * directions.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemotePushNoteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RemotePushNote>() {
  /**
   * Each name's position in this list is the index selectName returns, so the when branches in
   * fromJson depend on this order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "notificationId", "title",
      "message", "type", "date", "sessionId", "polygons", "catId", "overridePolygons",
      "safetyPolling")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "sessionId")

  /**
   * Uses the boxed Int type so a JSON null comes back as null; only catId uses it, and catId feeds
   * categoryId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "categoryId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "overridePolygons")

  /**
   * Capacity 36 is the exact result length: 21 for the prefix, 14 for RemotePushNote and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RemotePushNote").append(')') }

  public override fun fromJson(reader: JsonReader): RemotePushNote {
    // All locals start as null, so after the loop a null means the key never appeared; a repeated
    // key overwrites the earlier value.
    var id: Int? = null
    var notificationId: Int? = null
    var title: String? = null
    var message: String? = null
    var type: String? = null
    var date: String? = null
    var sessionId: String? = null
    var polygons: String? = null
    var catId: Int? = null
    var overridePolygons: Boolean? = null
    var safetyPolling: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A required field given as an explicit JSON null fails here at once, while an absent
            // one fails later, in the constructor call.
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            notificationId = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("notificationId", "notificationId", reader)
        }
        2 -> {
            title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
        }
        3 -> {
            message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                "message", reader)
        }
        4 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        }
        5 -> {
            date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                reader)
        }
        6 -> {
            // The three nullable fields accept a JSON null and may also be missing, which leaves
            // them null.
            sessionId = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
            polygons = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
            catId = nullableIntAdapter.fromJson(reader)
        }
        9 -> {
            overridePolygons = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("overridePolygons", "overridePolygons", reader)
        }
        10 -> {
            safetyPolling = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("safetyPolling", "safetyPolling", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes an unknown key together with its value, nested objects included, so extra
          // fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an otherwise complete object without date is read to its end, then missingProperty
    // throws for date; an object with catId set to null yields categoryId null.
    return RemotePushNote(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        notificationId = notificationId ?: throw Util.missingProperty("notificationId",
            "notificationId", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        sessionId = sessionId,
        polygons = polygons,
        categoryId = catId,
        overridePolygons = overridePolygons ?: throw
            Util.missingProperty("overridePolygons", "overridePolygons", reader),
        safetyPolling = safetyPolling ?: throw Util.missingProperty("safetyPolling",
            "safetyPolling", reader)
    )
  }

  /**
   * Accepts only non-null values; callers that need null support must wrap this adapter with
   * nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: RemotePushNote?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("notificationId")
    intAdapter.toJson(writer, value_.notificationId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("sessionId")
    nullableStringAdapter.toJson(writer, value_.sessionId)
    writer.name("polygons")
    nullableStringAdapter.toJson(writer, value_.polygons)
    // Written under catId, the name fromJson reads, so a round trip restores categoryId.
    writer.name("catId")
    nullableIntAdapter.toJson(writer, value_.categoryId)
    writer.name("overridePolygons")
    booleanAdapter.toJson(writer, value_.overridePolygons)
    writer.name("safetyPolling")
    booleanAdapter.toJson(writer, value_.safetyPolling)
    writer.endObject()
  }
}
