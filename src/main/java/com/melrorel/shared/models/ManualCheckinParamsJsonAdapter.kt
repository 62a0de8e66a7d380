/*
 * Reads and writes ManualCheckinParams as a four-field JSON object through Moshi. fromJson stores
 * each known field in a nullable local in whatever order the fields arrive and skips unknown
 * names. After the closing brace it checks that all four are present before building the object.
 * toJson writes the fields in declaration order with the same per-type adapters.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManualCheckinParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ManualCheckinParams>() {
  /**
   * Index order must match the when branches in fromJson: address 0, latitude 1, longitude 2,
   * institutionId 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "latitude",
      "longitude", "institutionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  /**
   * The name given is latitude, but this one adapter serves both coordinate fields.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "latitude")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "institutionId")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ManualCheckinParams").append(')') }

  override fun fromJson(reader: JsonReader): ManualCheckinParams {
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    // Each local stays null until its name is read, which is how an absent field is told apart. A
    // repeated name overwrites the earlier value.
    var institutionId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        // A JSON null throws unexpectedNull here instead of taking a default, since the property
        // is a non-null Double.
        1 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        2 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        3 -> institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId",
            "institutionId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input with address and latitude but no longitude gets past endObject and then
    // fails here with missingProperty for longitude.
    return ManualCheckinParams(
        address = address ?: throw Util.missingProperty("address", "address", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ManualCheckinParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    return writer.run {
      beginObject()
      name("address")
      stringAdapter.toJson(writer, value_.address)
      name("latitude")
      doubleAdapter.toJson(writer, value_.latitude)
      name("longitude")
      doubleAdapter.toJson(writer, value_.longitude)
      name("institutionId")
      intAdapter.toJson(writer, value_.institutionId)
      endObject()
    }
  }
}
