/*
 * Converts User to and from a JSON object through Moshi. It works like the UserGuidParams adapter:
 * fromJson fills nine slots keyed by their position in options, skips unknown keys and builds the
 * User after the closing brace, while toJson writes every field in a fixed order. Only email is
 * required, so it alone can raise an unexpected-null or missing-property error.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    /**
     * Each name's position is its case number in fromJson; id and institutionId are the two
     * numeric fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstName", "lastName", "email", "phone",
            "institutionId", "mobileAuthToken", "securePin", "userPhoto")

    /**
     * Boxed Integer adapter shared by id and institutionId, so either can be read or written as
     * JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by every nullable string field: firstName, lastName, phone, mobileAuthToken,
     * securePin and userPhoto.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstName")

    /**
     * Used only for email, the one field that must be a non-null string.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "email")

    /**
     * Capacity 26 matches GeneratedJsonAdapter(User): 21 + 4 + 1 characters.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }

    override fun fromJson(reader: JsonReader): User {
        var id: Int? = null
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null
        var phone: String? = null
        var institutionId: Int? = null
        var mobileAuthToken: String? = null
        var securePin: String? = null
        var userPhoto: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every case except email stores whatever the delegate returns, null included; a
                // repeated key keeps its last value.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> firstName = nullableStringAdapter.fromJson(reader)
                2 -> lastName = nullableStringAdapter.fromJson(reader)
                // An email given as JSON null fails at once, and the error names the key and the
                // reader's path.
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                4 -> phone = nullableStringAdapter.fromJson(reader)
                5 -> institutionId = nullableIntAdapter.fromJson(reader)
                6 -> mobileAuthToken = nullableStringAdapter.fromJson(reader)
                7 -> securePin = nullableStringAdapter.fromJson(reader)
                8 -> userPhoto = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their whole values are discarded, so extra fields in the
                    // input are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without email fails here; for {"id":3}, the result is a missing-property error
        // for email, while every other absent field becomes null.
        return User(
                id = id,
                firstName = firstName,
                lastName = lastName,
                email = email ?: throw Util.missingProperty("email", "email", reader),
                phone = phone,
                institutionId = institutionId,
                mobileAuthToken = mobileAuthToken,
                securePin = securePin,
                userPhoto = userPhoto
        )
    }

    override fun toJson(writer: JsonWriter, value_: User?): Unit {
        // A null User is rejected; wrapping the adapter with nullSafe() writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output field order is fixed and does not depend on the order in which keys were read.
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("institutionId")
        nullableIntAdapter.toJson(writer, value_.institutionId)
        writer.name("mobileAuthToken")
        nullableStringAdapter.toJson(writer, value_.mobileAuthToken)
        writer.name("securePin")
        nullableStringAdapter.toJson(writer, value_.securePin)
        writer.name("userPhoto")
        nullableStringAdapter.toJson(writer, value_.userPhoto)
        writer.endObject()
    }
}
