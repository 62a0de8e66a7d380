/*
 * Reads and writes ResolveSafetyTimerParams as a JSON object whose only key, safetyTimerId, must
 * be present and non-null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResolveSafetyTimerParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ResolveSafetyTimerParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("safetyTimerId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "safetyTimerId")

    override fun toString(): String {
        // The capacity of 46 matches the string: a 21-character prefix, a 24-character class name
        // and the closing parenthesis.
        return StringBuilder(46).apply {
            append("GeneratedJsonAdapter(").append("ResolveSafetyTimerParams").append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): ResolveSafetyTimerParams {
        var safetyTimerId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped, name and value together. If safetyTimerId appears twice,
            // the last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here. An absent key throws from missingProperty
                    // below instead.
                    safetyTimerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("safetyTimerId", "safetyTimerId", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        return ResolveSafetyTimerParams(
                safetyTimerId = safetyTimerId ?: throw Util.missingProperty("safetyTimerId", "safetyTimerId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResolveSafetyTimerParams?) {
        // Null input is refused, and wrapping the adapter with nullSafe() makes it write JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("safetyTimerId")
        stringAdapter.toJson(writer, value_.safetyTimerId)
        writer.endObject()
    }
}
