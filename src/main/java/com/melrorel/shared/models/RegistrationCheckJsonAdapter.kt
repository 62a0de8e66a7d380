/*
 * Converts RegistrationCheck values to and from JSON objects with six fixed keys using Moshi.
 * Reading walks the object's names and matches each against a precomputed options table by index.
 * It hands each value to a shared Boolean or Int adapter and builds the result only after the
 * whole object is consumed. Writing emits all six keys in a fixed order. A null or absent value
 * for any key, or a null object when writing, raises an exception instead of falling back to a
 * default.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegistrationCheckJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegistrationCheck>() {
    /**
     * The order of these names sets the indexes 0 to 5 that selectName returns in fromJson, so any
     * reordering must be matched in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "newAccount",
            "verifyEmail", "updateEmail", "shouldSignIn", "matchingInstitutions")

    /**
     * One Boolean adapter serves all five flags; "success" only labels the adapter request.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "matchingInstitutions")

    override fun toString(): String = "GeneratedJsonAdapter(RegistrationCheck)"

    /**
     * Each field starts as null so that a key never seen can be told apart from one that was read;
     * a duplicate key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): RegistrationCheck {
        var success: Boolean? = null
        var newAccount: Boolean? = null
        var verifyEmail: Boolean? = null
        var updateEmail: Boolean? = null
        var shouldSignIn: Boolean? = null
        var matchingInstitutions: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name outside options, which the last branch consumes
            // together with its value.
            when (reader.selectName(options)) {
                // A JSON null under a known key fails at once through unexpectedNull rather than
                // counting as missing.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "success", reader)
                1 -> newAccount = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newAccount",
                        "newAccount", reader)
                2 -> verifyEmail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "verifyEmail", "verifyEmail", reader)
                3 -> updateEmail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "updateEmail", "updateEmail", reader)
                4 -> shouldSignIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "shouldSignIn", "shouldSignIn", reader)
                5 -> matchingInstitutions = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "matchingInstitutions", "matchingInstitutions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object before building checks that the reader sits at its end, so the result
        // is built only from a complete object.
        reader.endObject()
        // Arguments are checked in order, so the first absent key is the one reported; for
        // example, {"success":true} alone fails on newAccount.
        return RegistrationCheck(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                newAccount = newAccount ?: throw Util.missingProperty("newAccount", "newAccount",
                        reader),
                verifyEmail = verifyEmail ?: throw Util.missingProperty("verifyEmail", "verifyEmail",
                        reader),
                updateEmail = updateEmail ?: throw Util.missingProperty("updateEmail", "updateEmail",
                        reader),
                shouldSignIn = shouldSignIn ?: throw Util.missingProperty("shouldSignIn",
                        "shouldSignIn", reader),
                matchingInstitutions = matchingInstitutions ?: throw Util.missingProperty(
                        "matchingInstitutions", "matchingInstitutions", reader)
        )
    }

    /**
     * Only non-null values are written; callers needing null output must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: RegistrationCheck?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("newAccount")
        booleanAdapter.toJson(writer, value_.newAccount)
        writer.name("verifyEmail")
        booleanAdapter.toJson(writer, value_.verifyEmail)
        writer.name("updateEmail")
        booleanAdapter.toJson(writer, value_.updateEmail)
        writer.name("shouldSignIn")
        booleanAdapter.toJson(writer, value_.shouldSignIn)
        writer.name("matchingInstitutions")
        intAdapter.toJson(writer, value_.matchingInstitutions)
        writer.endObject()
    }
}
