/*
 * Reads and writes ExtendSafetyTimerParams as a two-key JSON object. The position of each key in
 * the options table picks the branch in fromJson. A string adapter and an int adapter are fetched
 * from Moshi once, at construction, and both methods reuse them. fromJson gathers values into
 * nullable locals and builds the params only after the object closes.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Manual JSON adapter for [ExtendSafetyTimerParams].
 *
 * Both fields are required; a missing or JSON-`null` value throws a
 * [com.squareup.moshi.JsonDataException].
 */
class ExtendSafetyTimerParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ExtendSafetyTimerParams>() {
    /**
     * Index 0 is safetyTimerId and index 1 is extraDuration, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("safetyTimerId", "extraDuration")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(kotlin.String::class.java, emptySet<Annotation>(), "safetyTimerId")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet<Annotation>(), "extraDuration")

    /**
     * 45 is the exact length of the text: 21 for the prefix, 23 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ExtendSafetyTimerParams").append(')')
    }

    override fun fromJson(reader: JsonReader): ExtendSafetyTimerParams {
        var safetyTimerId: String? = null
        var extraDuration: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> safetyTimerId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("safetyTimerId", "safetyTimerId", reader)
                1 -> extraDuration = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extraDuration", "extraDuration", reader)
                -1 -> {
                    // An unknown key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, so an object holding only safetyTimerId
        // fails here on extraDuration.
        return ExtendSafetyTimerParams(
            safetyTimerId = safetyTimerId ?: throw Util.missingProperty("safetyTimerId", "safetyTimerId", reader),
            extraDuration = extraDuration ?: throw Util.missingProperty("extraDuration", "extraDuration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ExtendSafetyTimerParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("safetyTimerId")
        this.stringAdapter.toJson(writer, value.safetyTimerId)
        writer.name("extraDuration")
        // extraDuration is written as a JSON number, after safetyTimerId, in options-table order.
        this.intAdapter.toJson(writer, value.extraDuration)
        writer.endObject()
    }
}
