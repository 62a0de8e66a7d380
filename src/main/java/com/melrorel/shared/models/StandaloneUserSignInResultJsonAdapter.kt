/*
 * Maps StandaloneUserSignInResult to and from a JSON object whose user and institutionSettings
 * values are nested objects handled by their own Moshi adapters. Parsing gathers the three values
 * in nullable locals and skips unknown keys. It constructs the result only after the object
 * closes. Writing emits success, user and institutionSettings in that order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class StandaloneUserSignInResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StandaloneUserSignInResult>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success",
            "user",
            "institutionSettings")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "success")

    /**
     * The User and InstitutionSettings adapters come from the same Moshi instance, so any adapters
     * registered there for those types handle the nested objects.
     */
    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(),
            "user")

    private val institutionSettingsAdapter: JsonAdapter<InstitutionSettings> =
            moshi.adapter(InstitutionSettings::class.java, emptySet(), "institutionSettings")

    /**
     * 48 is 21 for the prefix, 26 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("StandaloneUserSignInResult").append(')')
    }

    override fun fromJson(reader: JsonReader): StandaloneUserSignInResult {
        var success: Boolean? = null
        var user: User? = null
        var institutionSettings: InstitutionSettings? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
                // A JSON null for user or institutionSettings throws here rather than leaving the
                // field unset.
                1 -> user = userAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("user", "user", reader)
                2 -> institutionSettings = institutionSettingsAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("institutionSettings", "institutionSettings", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A false success still needs user and institutionSettings to be present, because all
        // three are checked the same way.
        return StandaloneUserSignInResult(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
            institutionSettings = institutionSettings ?: throw
                    Util.missingProperty("institutionSettings", "institutionSettings", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: StandaloneUserSignInResult?) {
        // Writing null throws, so callers that need JSON null use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.name("institutionSettings")
        institutionSettingsAdapter.toJson(writer, value_.institutionSettings)
        writer.endObject()
    }
}
