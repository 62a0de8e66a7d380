/*
 * Converts EmergencyButtonModel to and from a JSON object by hand. The position of each key in a
 * fixed options table picks the branch in fromJson. The typed delegate adapters are fetched from
 * Moshi once, at construction, and both directions reuse them. fromJson gathers each value into a
 * nullable local and builds the model only after the whole object has been read. toJson writes all
 * six keys in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Manual JSON adapter for [EmergencyButtonModel].
 *
 * Every field except `icon` is required; a missing or JSON-`null` value
 * throws a [com.squareup.moshi.JsonDataException].
 */
class EmergencyButtonModelJsonAdapter(moshi: Moshi) : JsonAdapter<EmergencyButtonModel>() {
    /**
     * selectName returns positions in this list, so the when branches in fromJson must stay in
     * step with it; reordering the names would send values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "institutionId",
        "icon",
        "name",
        "isActive",
        "lastModified"
    )

    /**
     * The same Int adapter serves both id and institutionId, in both directions.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(Int::class.javaPrimitiveType, emptySet<Annotation>(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(kotlin.String::class.java, emptySet<Annotation>(), "icon")
    /**
     * The same adapter serves name and lastModified; unlike the nullable adapter used for icon, a
     * null result from it is turned into an error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(kotlin.String::class.java, emptySet<Annotation>(), "name")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet<Annotation>(), "isActive")

    /**
     * 42 is the exact length of the text: 21 for the prefix, 20 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("EmergencyButtonModel").append(')')
    }

    override fun fromJson(reader: JsonReader): EmergencyButtonModel {
        // Every local starts as null, so after the loop null means the key never appeared; a
        // repeated key simply overwrites the earlier value.
        var id: Int? = null
        var institutionId: Int? = null
        var icon: String? = null
        var name: String? = null
        var isActive: Boolean? = null
        var lastModified: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Yields the key's index in options, or -1 for a key not in the table.
            when (reader.selectName(this.options)) {
                0 -> id = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> institutionId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId", "institutionId", reader)
                // Only icon is read without a null check, so an explicit null and an absent key
                // both leave it null.
                2 -> icon = this.nullableStringAdapter.fromJson(reader)
                3 -> name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> isActive = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive", "isActive", reader)
                5 -> lastModified = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastModified", "lastModified", reader)
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects or
                    // arrays included, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before the missing-field checks, so those checks run only on
        // a fully read object.
        reader.endObject()
        // A required local still null here means its key was absent; the checks run in argument
        // order, so an object holding only id and name fails first on institutionId.
        return EmergencyButtonModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId", reader),
            icon = icon,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
            lastModified = lastModified ?: throw Util.missingProperty("lastModified", "lastModified", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EmergencyButtonModel?) {
        if (value == null) {
            // A null model is rejected instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("institutionId")
        this.intAdapter.toJson(writer, value.institutionId)
        writer.name("icon")
        this.nullableStringAdapter.toJson(writer, value.icon)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.name("isActive")
        this.booleanAdapter.toJson(writer, value.isActive)
        writer.name("lastModified")
        this.stringAdapter.toJson(writer, value.lastModified)
        writer.endObject()
    }
}
