/*
 * Converts BusStop to and from a JSON object keyed locationName, locationInfo and pickupTime.
 * Reading matches each key against a fixed option list, decodes its value with one shared String
 * adapter, and builds the object only after the closing brace. Writing emits the three keys in a
 * fixed order. A JSON null or a missing key raises an error instead of yielding a partial object.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BusStopJsonAdapter(moshi: Moshi) : JsonAdapter<BusStop>() {
  /**
   * The order here sets indices 0, 1 and 2, which the when branches in fromJson depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("locationName",
      "locationInfo", "pickupTime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "locationName")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("BusStop").append(')')
  }

  public override fun fromJson(reader: JsonReader): BusStop {
    var locationName: String? = null
    var locationInfo: String? = null
    var pickupTime: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for an unknown key, such as "extra" in {"extra":1}, so it is skipped
      // with its value; a repeated key overwrites the earlier value.
      when (reader.selectName(this.options)) {
        0 -> locationName = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("locationName", "locationName", reader)
        1 -> locationInfo = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("locationInfo", "locationInfo", reader)
        2 -> pickupTime = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("pickupTime", "pickupTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only here, after the whole object is read, so key order in the
    // input does not matter.
    return BusStop(
        locationName = locationName ?: throw Util.missingProperty("locationName", "locationName",
            reader),
        locationInfo = locationInfo ?: throw Util.missingProperty("locationInfo", "locationInfo",
            reader),
        pickupTime = pickupTime ?: throw Util.missingProperty("pickupTime", "pickupTime", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BusStop?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("locationName")
    this.stringAdapter.toJson(writer, value_.locationName)
    writer.name("locationInfo")
    this.stringAdapter.toJson(writer, value_.locationInfo)
    writer.name("pickupTime")
    this.stringAdapter.toJson(writer, value_.pickupTime)
    writer.endObject()
  }
}
