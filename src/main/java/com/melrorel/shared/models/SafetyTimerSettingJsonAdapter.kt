/*
 * Converts SafetyTimerSetting to and from a three-key JSON object, using Moshi adapters that are
 * fetched once in the constructor. fromJson matches each key against the options table and keeps
 * its value in a nullable local. It builds the object only after the closing brace, so every key
 * must be present. toJson writes the same keys in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class SafetyTimerSettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SafetyTimerSetting>() {

    /**
     * The order here sets the indices 0, 1 and 2 that selectName returns and the when branches
     * test, so reordering one without the other would mix the fields up.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("institutionId",
            "contactName",
            "emergencyServicesEnabled")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "institutionId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "contactName")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "emergencyServicesEnabled")

    /**
     * The capacity of 40 is the exact length: 21 characters for "GeneratedJsonAdapter(", 18 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("SafetyTimerSetting").append(')')
    }

    override fun fromJson(reader: JsonReader): SafetyTimerSetting {
        var institutionId: Int? = null
        var contactName: String? = null
        var emergencyServicesEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null throws at
            // once instead of being treated as absent.
            when (reader.selectName(options)) {
                0 -> institutionId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("institutionId", "institutionId", reader)
                1 -> contactName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contactName", "contactName", reader)
                2 -> emergencyServicesEnabled = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("emergencyServicesEnabled", "emergencyServicesEnabled",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also consumes nested objects or arrays, which keeps the reader on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen is still null here and throws a missing-property error that names it,
        // so {"institutionId":3,"contactName":"A"} fails on emergencyServicesEnabled.
        return SafetyTimerSetting(
            institutionId = institutionId ?: throw Util.missingProperty("institutionId",
                    "institutionId", reader),
            contactName = contactName ?: throw Util.missingProperty("contactName", "contactName",
                    reader),
            emergencyServicesEnabled = emergencyServicesEnabled ?: throw
                    Util.missingProperty("emergencyServicesEnabled",
                            "emergencyServicesEnabled", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SafetyTimerSetting?) {
        if (value_ == null) {
            // A null value is rejected here, and wrapping this adapter with nullSafe() writes JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("institutionId")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("contactName")
        stringAdapter.toJson(writer, value_.contactName)
        writer.name("emergencyServicesEnabled")
        booleanAdapter.toJson(writer, value_.emergencyServicesEnabled)
        writer.endObject()
    }
}
