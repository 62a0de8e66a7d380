/*
 * Converts Address values to and from JSON objects with six string keys, using string adapters
 * obtained once from the Moshi instance passed at construction. fromJson reads keys in any order
 * into local variables and skips unknown ones. It builds the Address only after the closing brace,
 * so a required key that is absent fails there. toJson writes the same six keys in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    /**
     * selectName returns a position in this list, so the order must match the when branches in
     * fromJson; for example, "city" yields 3 and an unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "addressLn1",
        "addressLn2",
        "city",
        "state",
        "zip")

    /**
     * Serves name and addressLn2, where a JSON null is accepted and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "addressLn1")

    override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(Address)") }

    override fun fromJson(reader: JsonReader): Address {
        reader.beginObject()
        // The locals start as null, so any required key that is never seen stays null and is
        // caught after the loop; a repeated key simply overwrites the earlier value.
        var name: String? = null
        var addressLn1: String? = null
        var addressLn2: String? = null
        var city: String? = null
        var state: String? = null
        var zip: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                // A JSON null for a required field fails at once, while its absence is reported
                // only when the object is built.
                1 -> addressLn1 = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("addressLn1", "addressLn1", reader)
                2 -> addressLn2 = nullableStringAdapter.fromJson(reader)
                3 -> city = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("city",
                    "city", reader)
                4 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state",
                    "state", reader)
                5 -> zip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zip", "zip",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is fully consumed before the required-field checks, so an error for a missing
        // key comes after the whole object has been read.
        reader.endObject()
        return Address(
                name = name,
                addressLn1 = addressLn1 ?: throw Util.missingProperty("addressLn1", "addressLn1",
                    reader),
                addressLn2 = addressLn2,
                city = city ?: throw Util.missingProperty("city", "city", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                zip = zip ?: throw Util.missingProperty("zip", "zip", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Address?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        // Whether a null name or addressLn2 appears as an explicit null depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("addressLn1")
        stringAdapter.toJson(writer, value_.addressLn1)
        writer.name("addressLn2")
        nullableStringAdapter.toJson(writer, value_.addressLn2)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("zip")
        stringAdapter.toJson(writer, value_.zip)
        writer.endObject()
    }
}
