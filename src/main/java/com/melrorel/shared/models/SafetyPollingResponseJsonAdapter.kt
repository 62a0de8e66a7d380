/*
 * Converts between JSON objects and SafetyPollingResponse values through Moshi. notificationId,
 * name and phone are required, while lng, lat, email and status may be null or absent. fromJson
 * maps each key to an index in options and decodes it into a local variable. It builds the
 * response only after the closing brace, which is when the required fields are checked. toJson
 * writes all seven keys in the options order. Whether a field throws on null is decided per
 * branch, so changing a field's nullability means editing the data class, its branch and the
 * constructor call together.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```
 * class SafetyPollingResponseJsonAdapter : JsonAdapter<SafetyPollingResponse>
 * ```
 *
 * Moshi adapter reading and writing [SafetyPollingResponse] objects.
 *
 * ## Meta ##
 *
 * Location: ```com.melrorel.shared.models.SafetyPollingResponseJsonAdapter```
 */
class SafetyPollingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SafetyPollingResponse>() {
    /**
     * selectName returns indexes 0 to 6 following this order, and the when branches in fromJson
     * match on those indexes.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("notificationId", "lng", "lat", "name", "email", "phone", "status")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "notificationId")

    /**
     * javaObjectType asks Moshi for the boxed Double, so a JSON null decodes to null rather than
     * failing; lng and lat share this adapter.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "lng")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Used for email and status, whose results are stored without the null check applied to name
     * and phone.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "email")

    override fun toString(): String = "GeneratedJsonAdapter(SafetyPollingResponse)"

    override fun fromJson(reader: JsonReader): SafetyPollingResponse {
        var notificationId: Int? = null
        var lng: Double? = null
        var lat: Double? = null
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites its earlier value, and any unlisted key falls to the -1
            // branch and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> notificationId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("notificationId", "notificationId", reader)
                // No null check here, so an explicit null and a missing lng both end up as null in
                // the response.
                1 -> lng = nullableDoubleAdapter.fromJson(reader)
                2 -> lat = nullableDoubleAdapter.fromJson(reader)
                3 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> email = nullableStringAdapter.fromJson(reader)
                5 -> phone = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phone", "phone", reader)
                6 -> status = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"notificationId":7,"name":"a","phone":"b"} yields a response with lng, lat,
        // email and status null. The same object without phone throws a missing-property error.
        return SafetyPollingResponse(
            notificationId = notificationId ?: throw Util.missingProperty("notificationId", "notificationId", reader),
            lng = lng,
            lat = lat,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            email = email,
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            status = status
        )
    }

    override fun toJson(writer: JsonWriter, value_: SafetyPollingResponse?) {
        // Writing a null response needs the nullSafe() wrapper named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notificationId")
        intAdapter.toJson(writer, value_.notificationId)
        writer.name("lng")
        // A null lng is handed to the writer as a null value; whether the key then stays in the
        // output depends on the writer's serializeNulls setting.
        nullableDoubleAdapter.toJson(writer, value_.lng)
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value_.lat)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }
}
