/*
 * Converts RequestVerificationParams to and from a JSON object with the keys type, appName,
 * isUpdate and requestCount, all of them required. fromJson collects each key into a nullable
 * local and builds the object only after endObject. toJson writes the four keys in a fixed order
 * through the same per-type adapters. The options and adapters are set once at construction and
 * are only read after that.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestVerificationParamsJsonAdapter(moshi: Moshi) : JsonAdapter<RequestVerificationParams>() {
    /**
     * Each name's index here is the branch number matched in fromJson, so reordering these strings
     * means reordering the when branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "appName", "isUpdate", "requestCount")

    /**
     * This one String adapter serves both type and appName.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isUpdate")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "requestCount")

    override fun toString(): String {
        // The capacity of 47 is the exact length of the result: 21 characters of prefix, 25 for
        // the class name and 1 for the closing parenthesis.
        return StringBuilder(47).apply {
            append("GeneratedJsonAdapter(").append("RequestVerificationParams").append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): RequestVerificationParams {
        var type: String? = null
        var appName: String? = null
        var isUpdate: Boolean? = null
        var requestCount: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key that is not in options, and that key and its whole
            // value are skipped. If a key is repeated, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here. An absent key is caught after the
                    // loop instead.
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    appName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appName", "appName", reader)
                }
                2 -> {
                    isUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isUpdate", "isUpdate", reader)
                }
                3 -> {
                    requestCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestCount", "requestCount", reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // A key that was never seen leaves its local null, which throws through
        // Util.missingProperty.
        return RequestVerificationParams(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
                isUpdate = isUpdate ?: throw Util.missingProperty("isUpdate", "isUpdate", reader),
                requestCount = requestCount ?: throw Util.missingProperty("requestCount", "requestCount", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RequestVerificationParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("isUpdate")
        booleanAdapter.toJson(writer, value_.isUpdate)
        writer.name("requestCount")
        intAdapter.toJson(writer, value_.requestCount)
        writer.endObject()
    }
}
