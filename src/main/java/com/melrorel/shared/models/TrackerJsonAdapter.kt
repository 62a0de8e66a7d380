/*
 * Converts a Tracker to and from a JSON object with Moshi. fromJson reads each name once, matches
 * it to the options table by index and keeps the decoded value in a local. After endObject it
 * builds the Tracker, which is the point where it can tell which required properties never
 * appeared. toJson writes all nine names in one fixed order through the same per-type adapters,
 * which are created once in the constructor.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackerJsonAdapter(moshi: Moshi) : JsonAdapter<Tracker>() {
  /**
   * selectName returns a position in this list, and each branch of the when in fromJson is keyed
   * to that position, so inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "sessionId",
      "lng",
      "lat",
      "bssid",
      "type",
      "email",
      "address",
      "horizontalAccuracy",
      "verticalAccuracy")

  /**
   * Shared by sessionId, type and email; it yields a non-null String, so these three reject a JSON
   * null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * Looked up with the boxed Double, so a JSON null decodes to null instead of failing; lng and
   * lat both use it.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "lng")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bssid")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "horizontalAccuracy")

  override fun toString(): String = "GeneratedJsonAdapter(Tracker)"

  override fun fromJson(reader: JsonReader): Tracker {
    var sessionId: String? = null
    var lng: Double? = null
    var lat: Double? = null
    var bssid: String? = null
    var type: String? = null
    var email: String? = null
    var address: String? = null
    var horizontalAccuracy: Float? = null
    var verticalAccuracy: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required field fails here, at the value itself; an absent field
        // fails only after the loop, through missingProperty. A repeated name overwrites the
        // earlier value.
        0 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", reader)
        1 -> lng = nullableDoubleAdapter.fromJson(reader)
        2 -> lat = nullableDoubleAdapter.fromJson(reader)
        3 -> bssid = nullableStringAdapter.fromJson(reader)
        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        5 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        6 -> address = nullableStringAdapter.fromJson(reader)
        7 -> horizontalAccuracy = nullableFloatAdapter.fromJson(reader)
        8 -> verticalAccuracy = nullableFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Optional properties left unset stay null, so {"sessionId":"s","type":"t","email":"e","x":1}
    // yields a Tracker with only those three set, and "x" is skipped.
    return Tracker(
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        lng = lng,
        lat = lat,
        bssid = bssid,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        address = address,
        horizontalAccuracy = horizontalAccuracy,
        verticalAccuracy = verticalAccuracy
    )
  }

  override fun toJson(writer: JsonWriter, value: Tracker?) {
    // A null Tracker is refused rather than written as JSON null; callers that need that go
    // through nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value.sessionId)
    // With serializeNulls off, which is the Moshi writer default, a null lng drops this name
    // instead of writing "lng":null.
    writer.name("lng")
    nullableDoubleAdapter.toJson(writer, value.lng)
    writer.name("lat")
    nullableDoubleAdapter.toJson(writer, value.lat)
    writer.name("bssid")
    nullableStringAdapter.toJson(writer, value.bssid)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value.address)
    writer.name("horizontalAccuracy")
    nullableFloatAdapter.toJson(writer, value.horizontalAccuracy)
    writer.name("verticalAccuracy")
    nullableFloatAdapter.toJson(writer, value.verticalAccuracy)
    writer.endObject()
  }
}
