/*
 * Maps GeofenceChecker to and from a three-key JSON object with Moshi. fromJson reads the keys in
 * any order into nullable locals. It uses one Int adapter for institutionId and one Float adapter
 * shared by both coordinates. It constructs the model only once the object closes, so a missing
 * key fails after the whole object has been consumed. toJson writes the keys back in a fixed
 * order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GeofenceCheckerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GeofenceChecker>() {
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId", "latitude",
      "longitude")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "institutionId")

  /**
   * Shared by latitude and longitude. These pass through Float, which near 40 holds steps of about
   * 0.0000038, so finer coordinate detail is lost on read.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "latitude")

  /**
   * 37 is the exact length: 21 prefix characters, 15 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GeofenceChecker").append(')') }

  public override fun fromJson(reader: JsonReader): GeofenceChecker {
    var institutionId: Int? = null
    var latitude: Float? = null
    var longitude: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // institutionId must be a whole number; a JSON null throws here, and a missing key throws
        // after the loop.
        0 -> institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "institutionId", "institutionId", reader)

        1 -> latitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)

        2 -> longitude = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GeofenceChecker(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: GeofenceChecker?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("institutionId")
    intAdapter.toJson(writer, value.institutionId)
    writer.name("latitude")
    floatAdapter.toJson(writer, value.latitude)
    writer.name("longitude")
    floatAdapter.toJson(writer, value.longitude)
    writer.endObject()
  }
}
