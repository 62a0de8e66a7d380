/*
 * Converts EmergencyButtonModel to and from a JSON object with Moshi's streaming reader and
 * writer. fromJson collects each known key into a nullable local, skips unknown keys, and builds
 * the model only after the object closes, so every property must have appeared with a non-null
 * value. toJson writes all nine keys in a fixed order through the same three per-type adapters
 * that the constructor gets from the Moshi instance.
 */
package com.melrorel.campusshield.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EmergencyButtonModelJsonAdapter(moshi: Moshi) : JsonAdapter<EmergencyButtonModel>() {

    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson must follow this exact order, and adding a key means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "institutionId", "icon",
            "key", "name", "verb", "arguments", "isActive", "lastModified")

    /**
     * One adapter per value type serves every property of that type; the trailing name labels
     * lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "icon")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isActive")

    /**
     * 42 is only a starting capacity hint for the builder.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("EmergencyButtonModel").append(')')
    }

    override fun fromJson(reader: JsonReader): EmergencyButtonModel {
        var id: Int? = null
        var institutionId: Int? = null
        var icon: String? = null
        var key: String? = null
        var name: String? = null
        var verb: String? = null
        var arguments: String? = null
        var isActive: Boolean? = null
        var lastModified: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside options; if a key appears twice, its last
            // value wins.
            when (reader.selectName(options)) {
                // A JSON null for a present key fails at once with unexpectedNull, before the
                // remaining keys are read.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId", "institutionId", reader)
                2 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon",
                        reader)
                3 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                4 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                5 -> verb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verb", "verb", reader)
                6 -> arguments = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arguments",
                        "arguments", reader)
                7 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
                        "isActive", reader)
                8 -> lastModified = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModified",
                        "lastModified", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped, or the reader would try to
                    // parse the value as the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence is detected only here, after endObject; for input {"id":1} the first missing
        // property checked, institutionId, raises missingProperty.
        return EmergencyButtonModel(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId",
                        reader),
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                key = key ?: throw Util.missingProperty("key", "key", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                verb = verb ?: throw Util.missingProperty("verb", "verb", reader),
                arguments = arguments ?: throw Util.missingProperty("arguments", "arguments", reader),
                isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
                lastModified = lastModified ?: throw Util.missingProperty("lastModified",
                        "lastModified", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmergencyButtonModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options list, and every one is written, so the
        // output always has all nine properties.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("institutionId")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("verb")
        stringAdapter.toJson(writer, value_.verb)
        writer.name("arguments")
        stringAdapter.toJson(writer, value_.arguments)
        writer.name("isActive")
        booleanAdapter.toJson(writer, value_.isActive)
        writer.name("lastModified")
        stringAdapter.toJson(writer, value_.lastModified)
        writer.endObject()
    }
}
