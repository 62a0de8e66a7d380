/*
 * Converts between JSON objects and SafetyMapPin values through Moshi, and all six properties are
 * required and non-null. fromJson matches each key to a position in options. It decodes the value
 * with one of three adapters fetched from the Moshi instance at construction, and holds the
 * results in local nullable variables until the object closes. toJson writes the same six keys in
 * a fixed order. Renaming or reordering a key means changing options, the when branches and toJson
 * together.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class SafetyMapPinJsonAdapter : JsonAdapter<SafetyMapPin>
 * ```
 *
 * Moshi adapter reading and writing [SafetyMapPin] objects.
 *
 * ## Meta ##
 *
 * Location: ```com.melrorel.shared.models.SafetyMapPinJsonAdapter```
 */
class SafetyMapPinJsonAdapter(moshi: Moshi) : JsonAdapter<SafetyMapPin>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("title", "description", "lat", "lng", "institutionId", "marker")

    /**
     * One String adapter serves title, description and marker; the third argument is the name
     * passed with the lookup, not a limit on which fields use it.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "lat")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "institutionId")

    override fun toString(): String = "GeneratedJsonAdapter(SafetyMapPin)"

    override fun fromJson(reader: JsonReader): SafetyMapPin {
        var title: String? = null
        var description: String? = null
        var lat: Double? = null
        var lng: Double? = null
        var institutionId: Int? = null
        var marker: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value, and an explicit JSON null for
            // any known key throws instead of leaving the variable null.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description", reader)
                2 -> lat = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lat", "lat", reader)
                3 -> lng = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lng", "lng", reader)
                4 -> institutionId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("institutionId", "institutionId", reader)
                5 -> marker = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marker", "marker", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skip calls are needed: skipName consumes the unmatched key and
                    // skipValue its whole value, nested objects or arrays included, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared are still null here and raise a missing-property error. For
        // example, an object holding only title and lat fails on description, the first absent one
        // in argument order.
        return SafetyMapPin(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
            institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId", reader),
            marker = marker ?: throw Util.missingProperty("marker", "marker", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SafetyMapPin?) {
        if (value_ == null) {
            // Writing a null pin needs the nullSafe() wrapper named in the message, because this
            // adapter only accepts a present value.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in the same order as options, so output read back by fromJson
        // gives an equal pin.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("lat")
        doubleAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        doubleAdapter.toJson(writer, value_.lng)
        writer.name("institutionId")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("marker")
        stringAdapter.toJson(writer, value_.marker)
        writer.endObject()
    }
}
