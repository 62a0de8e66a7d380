/*
 * Reads and writes SetUserListParams as a three-key JSON object. Keys are matched by index, and
 * values are parsed through Moshi adapters. A missing or null field raises an error that names the
 * property.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class SetUserListParamsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetUserListParams>() {
    /**
     * Indices 0 to 2 follow this order and must stay in step with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
            "email",
            "listIds")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "institutionId")

    /**
     * One String adapter, fetched once, serves both email and listIds.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "email")

    /**
     * 39 is 21 characters for the prefix, 17 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SetUserListParams").append(')')
    }

    override fun fromJson(reader: JsonReader): SetUserListParams {
        var institutionId: Int? = null
        var email: String? = null
        var listIds: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys land in the -1 branch and are skipped, so extra fields in the input are
            // tolerated.
            when (reader.selectName(options)) {
                0 -> institutionId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("institutionId", "institutionId", reader)
                1 -> email = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("email", "email", reader)
                2 -> listIds = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("listIds", "listIds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws here, while an empty string for email or listIds is
        // accepted as it is.
        return SetUserListParams(
            institutionId = institutionId ?: throw Util.missingProperty("institutionId",
                    "institutionId", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            listIds = listIds ?: throw Util.missingProperty("listIds", "listIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetUserListParams?) {
        // A null must be handled by a nullSafe() wrapper, because this method only writes non-null
        // objects.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("institutionId")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("listIds")
        stringAdapter.toJson(writer, value_.listIds)
        writer.endObject()
    }
}
