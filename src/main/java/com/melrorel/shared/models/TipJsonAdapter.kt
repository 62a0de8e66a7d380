/*
 * Converts Tip objects to and from JSON with Moshi. Reading collects each field into a local
 * holder as its name is met, and the Tip is built only after the whole object has been consumed.
 * Field names are matched through a prebuilt options table, and its index order drives the
 * branches in fromJson, so the two must stay aligned. Per-type delegate adapters are fetched from
 * the Moshi instance once, at construction, and both directions share them. Every field except
 * latitude and longitude is required and non-null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class TipJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Tip>() {
    /**
     * The position of each name here is its branch number in fromJson. For example, inserting a
     * name before "latitude" would shift latitude to index 6, where it would be stored as
     * longitude.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fullName",
            "email", "phone", "userId", "institutionId", "latitude", "longitude",
            "bssid", "message", "attachmentIds", "categoryId", "categoryName",
            "anonymous", "hasLocation", "mobileAuthToken")

    /**
     * This one String adapter serves all eight string fields in both directions.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "fullName")

    /**
     * Fetched as the primitive Int type and shared by userId, institutionId and categoryId. Its
     * results are still null-checked in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "userId")

    /**
     * Uses the boxed Double type so that latitude and longitude can carry JSON null as Kotlin null
     * instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "latitude")

    /**
     * Shared by anonymous and hasLocation.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "anonymous")

    /**
     * The capacity of 25 equals the length of "GeneratedJsonAdapter(Tip)", so the builder never
     * grows.
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("Tip").append(')')
    }

    /**
     * If a name appears twice, the later value overwrites the earlier one. An explicit null for a
     * required field fails at once with unexpectedNull, while an absent required field fails after
     * the object ends with missingProperty.
     */
    override fun fromJson(reader: JsonReader): Tip {
        // Null here means "not seen yet". For latitude and longitude, an absent key and an
        // explicit null both leave null, so the two cases cannot be told apart.
        var fullName: String? = null
        var email: String? = null
        var phone: String? = null
        var userId: Int? = null
        var institutionId: Int? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var bssid: String? = null
        var message: String? = null
        var attachmentIds: String? = null
        var categoryId: Int? = null
        var categoryName: String? = null
        var anonymous: Boolean? = null
        var hasLocation: Boolean? = null
        var mobileAuthToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name; otherwise the next selectName
                    // would run on the unknown value.
                    reader.skipValue()
                }
                0 -> fullName = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("fullName", "fullName", reader)
                1 -> email = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("email", "email", reader)
                2 -> phone = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("phone", "phone", reader)
                3 -> userId = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("userId", "userId", reader)
                4 -> institutionId = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("institutionId", "institutionId", reader)
                // There is no null check here, because the Tip accepts a null coordinate.
                5 -> latitude = nullableDoubleAdapter.fromJson(reader)
                6 -> longitude = nullableDoubleAdapter.fromJson(reader)
                7 -> bssid = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("bssid", "bssid", reader)
                8 -> message = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("message", "message", reader)
                9 -> attachmentIds = stringAdapter.fromJson(reader) ?: throw
                unexpectedNull("attachmentIds", "attachmentIds",
                        reader)
                10 -> categoryId = intAdapter.fromJson(reader) ?: throw
                unexpectedNull("categoryId", "categoryId", reader)
                11 -> categoryName = stringAdapter.fromJson(reader) ?: throw
                unexpectedNull("categoryName", "categoryName", reader)
                12 -> anonymous = booleanAdapter.fromJson(reader) ?: throw
                unexpectedNull("anonymous", "anonymous", reader)
                13 -> hasLocation = booleanAdapter.fromJson(reader) ?: throw
                unexpectedNull("hasLocation", "hasLocation", reader)
                14 -> mobileAuthToken = stringAdapter.fromJson(reader) ?: throw
                unexpectedNull("mobileAuthToken", "mobileAuthToken",
                        reader)
            }
        }
        // Consumes the closing brace so that the reader sits after this object for the caller.
        reader.endObject()
        // Required fields are checked in argument order, so when several are missing the first one
        // listed here is reported; for example, fullName is reported ahead of email.
        return Tip(
                fullName = fullName ?: throw missingProperty("fullName",
                        "fullName", reader),
                email = email ?: throw missingProperty("email", "email", reader),
                phone = phone ?: throw missingProperty("phone", "phone", reader),
                userId = userId ?: throw missingProperty("userId", "userId", reader),
                institutionId = institutionId ?: throw missingProperty("institutionId",
                        "institutionId", reader),
                latitude = latitude,
                longitude = longitude,
                bssid = bssid ?: throw missingProperty("bssid", "bssid", reader),
                message = message ?: throw missingProperty("message", "message", reader),
                attachmentIds = attachmentIds ?: throw missingProperty("attachmentIds",
                        "attachmentIds", reader),
                categoryId = categoryId ?: throw missingProperty("categoryId",
                        "categoryId", reader),
                categoryName = categoryName ?: throw missingProperty("categoryName",
                        "categoryName", reader),
                anonymous = anonymous ?: throw missingProperty("anonymous",
                        "anonymous", reader),
                hasLocation = hasLocation ?: throw missingProperty("hasLocation",
                        "hasLocation", reader),
                mobileAuthToken = mobileAuthToken ?: throw missingProperty("mobileAuthToken",
                        "mobileAuthToken", reader)
        )
    }

    /**
     * Rejects a null Tip. Any other Tip is written as all fifteen names in a fixed order.
     */
    override fun toJson(writer: JsonWriter, value_: Tip?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fullName")
        stringAdapter.toJson(writer, value_.fullName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("userId")
        intAdapter.toJson(writer, value_.userId)
        writer.name("institutionId")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("latitude")
        // A null coordinate is written as null, or its name is dropped, depending on the writer's
        // serializeNulls setting.
        nullableDoubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        nullableDoubleAdapter.toJson(writer, value_.longitude)
        writer.name("bssid")
        stringAdapter.toJson(writer, value_.bssid)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("attachmentIds")
        stringAdapter.toJson(writer, value_.attachmentIds)
        writer.name("categoryId")
        intAdapter.toJson(writer, value_.categoryId)
        writer.name("categoryName")
        stringAdapter.toJson(writer, value_.categoryName)
        writer.name("anonymous")
        booleanAdapter.toJson(writer, value_.anonymous)
        writer.name("hasLocation")
        booleanAdapter.toJson(writer, value_.hasLocation)
        writer.name("mobileAuthToken")
        stringAdapter.toJson(writer, value_.mobileAuthToken)
        // Closes the object so that the writer can continue with any enclosing structure.
        writer.endObject()
    }
}
