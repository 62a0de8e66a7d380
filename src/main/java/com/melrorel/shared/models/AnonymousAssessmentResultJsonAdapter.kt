/*
 * Converts AnonymousAssessmentResult values to and from JSON objects with five keys, all of them
 * required. fromJson matches each key against a fixed option table and sends its value to an int,
 * string or boolean adapter obtained from Moshi at construction. It holds the values in nullable
 * locals until the closing brace, then builds the result, failing on any key that was never seen.
 * toJson writes every field in declaration order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AnonymousAssessmentResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnonymousAssessmentResult>() {
    /**
     * The position in this list is the branch index in fromJson; "date" maps to 3, and an unknown
     * key maps to -1, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "institutionId",
        "role",
        "passed",
        "date",
        "utcOffsetSeconds")

    /**
     * One int adapter is shared by institutionId and utcOffsetSeconds.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "institutionId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "role")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "passed")

    /**
     * The capacity of 47 equals the label's length: 20 characters before the parenthesis, 1 for
     * it, 25 for the class name and 1 for the closing one.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(AnonymousAssessmentResult)") }

    override fun fromJson(reader: JsonReader): AnonymousAssessmentResult {
        reader.beginObject()
        // The locals are boxed and nullable so that a key never seen can be told apart; a missing
        // passed or institutionId fails rather than defaulting to false or 0.
        var institutionId: Int? = null
        var role: String? = null
        var passed: Boolean? = null
        var date: String? = null
        var utcOffsetSeconds: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> institutionId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("institutionId", "institutionId", reader)
                1 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role",
                    "role", reader)
                2 -> passed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passed",
                    "passed", reader)
                // date is kept as raw text with no parsing, and utcOffsetSeconds is stored beside
                // it without being applied.
                3 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                    "date", reader)
                4 -> utcOffsetSeconds = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("utcOffsetSeconds", "utcOffsetSeconds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The closing brace is consumed before the checks, so a missing field is detected only
        // after the whole object has been read.
        reader.endObject()
        return AnonymousAssessmentResult(
                institutionId = institutionId ?: throw
                    Util.missingProperty("institutionId", "institutionId", reader),
                role = role ?: throw Util.missingProperty("role", "role", reader),
                passed = passed ?: throw Util.missingProperty("passed", "passed", reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                utcOffsetSeconds = utcOffsetSeconds ?: throw
                    Util.missingProperty("utcOffsetSeconds", "utcOffsetSeconds", reader)
        )
    }

    /**
     * Unlike fromJson, this does no validation, so every field of the value is written as it
     * stands.
     */
    override fun toJson(writer: JsonWriter, value_: AnonymousAssessmentResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("institutionId")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("role")
        stringAdapter.toJson(writer, value_.role)
        writer.name("passed")
        booleanAdapter.toJson(writer, value_.passed)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("utcOffsetSeconds")
        intAdapter.toJson(writer, value_.utcOffsetSeconds)
        writer.endObject()
    }
}
