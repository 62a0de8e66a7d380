/*
 * Converts BasicResponse to and from a JSON object with Moshi. The constructor builds the name
 * options once and looks up a Boolean adapter and a nullable String adapter. fromJson matches each
 * key against those options and hands the value to the matching adapter. toJson writes both fields
 * in a fixed order. On read, success must be present and non-null, while message may be absent or
 * null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class BasicResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BasicResponse>() {
    private val options: JsonReader.Options
    private val booleanAdapter: JsonAdapter<Boolean>
    private val nullableStringAdapter: JsonAdapter<String?>

    init {
        // Option indexes follow this order: 0 is success and 1 is message, which the when branches
        // in fromJson rely on.
        val options = JsonReader.Options.of("success", "message")
        this.options = options
        val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "success"
        )
        this.booleanAdapter = booleanAdapter
        val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
        this.nullableStringAdapter = nullableStringAdapter
    }

    override fun toString(): kotlin.String {
        val result = buildString(capacity = 35) { append("GeneratedJsonAdapter").append("(").append("BasicResponse").append(")") }
        return result
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BasicResponse {
        var _success: Boolean? = null
        var _message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    _success = booleanAdapter.fromJson(reader)
                    // A JSON null for success fails here instead of being treated as missing.
                    if (_success == null) {
                        throw Util.unexpectedNull(
                            "success",
                            "success",
                            reader
                        )
                    }
                }
                // message accepts an explicit null, and a repeated key keeps the last value read.
                1 -> _message = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // success is checked only after the object closes, so an absent key fails with
        // missingProperty, while an absent message stays null.
        val result = BasicResponse(
            success = _success ?: throw Util.missingProperty("success", "success", reader),
            message = _message
        )
        return result
    }

    @Throws(IOException::class)
    override fun toJson(
        writer: JsonWriter,
        value_: BasicResponse?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
