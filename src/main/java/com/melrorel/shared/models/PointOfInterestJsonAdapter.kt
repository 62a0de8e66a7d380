/*
 * Converts PointOfInterest objects to and from JSON objects for Moshi. fromJson reads keys in any
 * order, matching each name against the options list and handing the value to an adapter for its
 * type, while toJson writes all nine keys in a fixed order. Both directions share the three
 * nullable adapters, which are built once from the Moshi instance when the adapter is constructed.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PointOfInterestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PointOfInterest>() {
  /**
   * Order matters here: selectName returns the position of a matched key in this list, and the
   * when branches in fromJson depend on those indexes.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
      "id",
      "category",
      "name",
      "address",
      "latitude",
      "longitude",
      "bssid",
      "ssid",
      "appName"
    )

  /**
   * The boxed Int and Double types let a JSON null come back as a Kotlin null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "category")
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet(), "latitude")

  override fun toString(): String {
    return "GeneratedJsonAdapter(PointOfInterest)"
  }

  override fun fromJson(reader: JsonReader): PointOfInterest {
    reader.beginObject()
    var id: Int? = null
    var category: String? = null
    var name: String? = null
    var address: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var bssid: String? = null
    var ssid: String? = null
    var appName: String? = null
    // Every field is optional: a missing key leaves its local null, and a repeated key overwrites
    // the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { id = nullableIntAdapter.fromJson(reader) }
        1 -> { category = nullableStringAdapter.fromJson(reader) }
        2 -> { name = nullableStringAdapter.fromJson(reader) }
        3 -> { address = nullableStringAdapter.fromJson(reader) }
        4 -> { latitude = nullableDoubleAdapter.fromJson(reader) }
        5 -> { longitude = nullableDoubleAdapter.fromJson(reader) }
        6 -> { bssid = nullableStringAdapter.fromJson(reader) }
        7 -> { ssid = nullableStringAdapter.fromJson(reader) }
        8 -> { appName = nullableStringAdapter.fromJson(reader) }
        -1 -> {
          // Unknown keys are dropped, so {"id":3,"extra":1} yields id 3 with extra ignored and
          // every other field null.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PointOfInterest(
      id = id,
      category = category,
      name = name,
      address = address,
      latitude = latitude,
      longitude = longitude,
      bssid = bssid,
      ssid = ssid,
      appName = appName,
    )
  }

  /**
   * Null fields are passed on as JSON null, so whether their keys appear in the output depends on
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PointOfInterest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("bssid")
    nullableStringAdapter.toJson(writer, value_.bssid)
    writer.name("ssid")
    nullableStringAdapter.toJson(writer, value_.ssid)
    writer.name("appName")
    nullableStringAdapter.toJson(writer, value_.appName)
    writer.endObject()
  }
}
