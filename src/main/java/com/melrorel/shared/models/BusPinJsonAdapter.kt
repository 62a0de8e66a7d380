/*
 * Converts BusPin objects to and from four-key JSON objects, using Moshi. fromJson looks up each
 * key's index in the options table, stores name, lat, lng and created in nullable locals, and
 * builds a BusPin only after all four have been seen. toJson writes the four keys back in the same
 * order. The String delegate is shared by name and created, and the Double delegate by lat and
 * lng.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BusPinJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BusPin>() {
    /**
     * Indices 0 to 3 in this table select the branches of fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "lat", "lng",
            "created")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "lat")

    override fun toString(): String = "GeneratedJsonAdapter(BusPin)"

    /**
     * Keys may arrive in any order. A repeated key keeps its last value, a null value fails as
     * soon as it is read, and unknown keys are skipped along with their values.
     */
    override fun fromJson(reader: JsonReader): BusPin {
        var name: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var created: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                1 -> {
                    lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                }

                2 -> {
                    lng = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
                }

                3 -> {
                    created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created",
                            reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so {"name":"A","lat":1.0} fails on lng, before created
        // is checked.
        return BusPin(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
            created = created ?: throw Util.missingProperty("created", "created", reader)
        )
    }

    /**
     * A null BusPin is rejected; wrap the adapter with nullSafe() to write nulls.
     */
    override fun toJson(writer: JsonWriter, value_: BusPin?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.endObject()
    }
}
