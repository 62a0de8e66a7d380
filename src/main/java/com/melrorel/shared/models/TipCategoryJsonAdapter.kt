/*
 * Converts TipCategory to and from JSON objects with Moshi, passing each field to an Int or String
 * adapter fetched once from the Moshi instance given to the constructor. Reading walks the
 * object's names and matches each against a fixed options list by position. It keeps the last
 * value seen for each field and builds the TipCategory only after the object closes, so a missing
 * id or name fails at that point. Writing always emits the three names in the same fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TipCategoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TipCategory>() {
    /**
     * The order here fixes the indices selectName returns: id is 0, name 1, icon 2. Reordering it
     * means changing the when branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "icon")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")

    override fun toString(): String = "GeneratedJsonAdapter(TipCategory)"

    override fun fromJson(reader: JsonReader): TipCategory {
        var id: Int? = null
        var name: String? = null
        var icon: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for id or name throws at once, while a field that is absent is
                // caught only after endObject.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> icon = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TipCategory(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            icon = icon
        )
    }

    override fun toJson(writer: JsonWriter, value_: TipCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
