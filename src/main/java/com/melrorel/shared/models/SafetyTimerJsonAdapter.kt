/*
 * Converts a SafetyTimer to and from a flat JSON object with fourteen keys, using one Moshi
 * delegate per value type, fetched once in the constructor and shared by every field of that type.
 * fromJson matches each key by index against the options table and collects the values in nullable
 * locals. It builds the SafetyTimer only after the closing brace, so a missing required key is
 * reported at that point. toJson writes all fourteen keys in a fixed order through the same
 * delegates.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafetyTimerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SafetyTimer>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson depend on this order; inserting or reordering a name means renumbering those branches
   * (for example, "duration" is 7).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionId", "userId",
      "fullName", "phone", "contactIds", "startedOn", "duration", "expiresOn",
      "secondsUntilExpiration", "latitude", "longitude", "description",
      "emergencyServicesEnabled")

  /**
   * This one String delegate serves id, fullName, phone, contactIds and description; "id" is only
   * the property name passed at lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Int::class.java is the primitive int, used for the required fields institutionId, userId and
   * duration.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "institutionId")

  /**
   * Shared by startedOn and expiresOn, the optional string fields, where a JSON null comes back as
   * null instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "startedOn")

  /**
   * javaObjectType requests the boxed Integer so that secondsUntilExpiration can be null, unlike
   * the primitive intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "secondsUntilExpiration")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "latitude")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "emergencyServicesEnabled")

  /**
   * Capacity 33 is exactly the length of the built text: 21 characters before the name, 11 for
   * SafetyTimer and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SafetyTimer").append(')')
    }

  override fun fromJson(reader: JsonReader): SafetyTimer {
    // A local that is still null means its key was never read; for required fields this becomes a
    // missingProperty error when the object is built.
    var id: String? = null
    var institutionId: Int? = null
    var userId: Int? = null
    var fullName: String? = null
    var phone: String? = null
    var contactIds: String? = null
    var startedOn: String? = null
    var duration: Int? = null
    var expiresOn: String? = null
    var secondsUntilExpiration: Int? = null
    var latitude: Float? = null
    var longitude: Float? = null
    var description: String? = null
    var emergencyServicesEnabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for an unknown name; a repeated key
      // simply overwrites the earlier value.
      when (reader.selectName(options)) {
        // Required fields reject a JSON null with an exception, so a required local can only stay
        // null when its key is absent.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId", "institutionId", reader)
        2 -> userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
        3 -> fullName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fullName", "fullName", reader)
        4 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
        5 -> contactIds = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contactIds", "contactIds", reader)
        // A JSON null and an absent key both leave startedOn null, and the same holds for
        // expiresOn and secondsUntilExpiration.
        6 -> startedOn = nullableStringAdapter.fromJson(reader)
        7 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
        8 -> expiresOn = nullableStringAdapter.fromJson(reader)
        9 -> secondsUntilExpiration = nullableIntAdapter.fromJson(reader)
        10 -> latitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
        11 -> longitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
        12 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
        13 -> emergencyServicesEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emergencyServicesEnabled", "emergencyServicesEnabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the key and skipValue consumes its whole
          // value, nested objects included, so the reader stays on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required checks run in argument order, so when several keys are missing the error names
    // the first one, starting with id.
    return SafetyTimer(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        fullName = fullName ?: throw Util.missingProperty("fullName", "fullName", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        contactIds = contactIds ?: throw Util.missingProperty("contactIds", "contactIds", reader),
        startedOn = startedOn,
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        expiresOn = expiresOn,
        secondsUntilExpiration = secondsUntilExpiration,
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        emergencyServicesEnabled = emergencyServicesEnabled ?:
            throw Util.missingProperty("emergencyServicesEnabled", "emergencyServicesEnabled",
            reader)
      )
  }

  /**
   * Only non-null timers can be written; for nullable values the adapter must be wrapped with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SafetyTimer?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.name("userId")
    intAdapter.toJson(writer, value_.userId)
    writer.name("fullName")
    stringAdapter.toJson(writer, value_.fullName)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("contactIds")
    stringAdapter.toJson(writer, value_.contactIds)
    // With the writer's serializeNulls off, Moshi drops the key of a null value, so the optional
    // keys may be absent from the output.
    writer.name("startedOn")
    nullableStringAdapter.toJson(writer, value_.startedOn)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("expiresOn")
    nullableStringAdapter.toJson(writer, value_.expiresOn)
    writer.name("secondsUntilExpiration")
    nullableIntAdapter.toJson(writer, value_.secondsUntilExpiration)
    writer.name("latitude")
    floatAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    floatAdapter.toJson(writer, value_.longitude)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("emergencyServicesEnabled")
    booleanAdapter.toJson(writer, value_.emergencyServicesEnabled)
    writer.endObject()
  }
}
