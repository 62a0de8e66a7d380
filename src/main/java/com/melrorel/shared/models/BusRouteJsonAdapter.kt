/*
 * Converts BusRoute objects to and from JSON objects that hold an integer id and a string name.
 * fromJson matches keys against the two-entry options table, refuses null values as it reads them
 * and skips unknown keys. After the closing brace it requires that both fields were present.
 * toJson writes id first, then name.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BusRouteJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BusRoute>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * Because id is read through the Int adapter, a non-integral number such as 1.5 is rejected
     * rather than truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    override fun toString(): String = "GeneratedJsonAdapter(BusRoute)"

    override fun fromJson(reader: JsonReader): BusRoute {
        var id: Int? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {"name":"X"} fails here with missingProperty for id.
        return BusRoute(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    /**
     * A null BusRoute is rejected; wrap the adapter with nullSafe() to allow one.
     */
    override fun toJson(writer: JsonWriter, value_: BusRoute?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }
}
