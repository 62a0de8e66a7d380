/*
 * Converts IsPollActive to and from a JSON object that holds one required Boolean under the key
 * isActive, skipping any other keys when reading.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IsPollActiveJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IsPollActive>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isActive" // JSON name
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isActive")

    override fun toString(): String = "GeneratedJsonAdapter(IsPollActive)"

    override fun fromJson(reader: JsonReader): IsPollActive {
        // Starts as null rather than false, so a missing key can be told apart from a false value.
        var isActive: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, and a repeated key keeps its last value.
                0 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                    "isActive", reader)
            }
        }
        reader.endObject()

        // There is no defaults path here: an absent isActive throws Util.missingProperty with the
        // reader's path.
        return IsPollActive(
            isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: IsPollActive?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each call writes exactly one object with the single key isActive.
        writer.beginObject()
        writer.name("isActive")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.endObject()
    }
}
