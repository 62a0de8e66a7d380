/*
 * Converts UserGuidParams to and from a JSON object through Moshi. fromJson reads the object's
 * keys in any order into local nullable slots, matched by their position in options. Once the
 * closing brace is consumed, it builds the object, and it fails if any of the eight non-null
 * fields is JSON null or absent. toJson writes all twelve fields in a fixed order. Both directions
 * go through the same three delegate adapters, which are looked up once from the Moshi instance at
 * construction.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserGuidParamsJsonAdapter(moshi: Moshi) : JsonAdapter<UserGuidParams>() {
    /**
     * Each name's index is its case number in fromJson's when, so reordering or inserting a name
     * here must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "appVersion", "userId", "osName",
            "osVersion", "deviceName", "authToken", "lastActivityLocation", "pushToken", "deviceId",
            "bundleId", "userGuid")

    /**
     * Shared by all eight non-null string fields; it can still return null for a JSON null, which
     * fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * javaObjectType requests the boxed Integer type, so a JSON null for userId can come back as
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "authToken")

    /**
     * Capacity 36 is exactly the length of GeneratedJsonAdapter(UserGuidParams): 21 + 14 + 1
     * characters.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserGuidParams").append(')')
    }

    override fun fromJson(reader: JsonReader): UserGuidParams {
        // Every slot starts null, so after the loop a null means the key never appeared or, for a
        // nullable field, held JSON null.
        var appName: String? = null
        var appVersion: String? = null
        var userId: Int? = null
        var osName: String? = null
        var osVersion: String? = null
        var deviceName: String? = null
        var authToken: String? = null
        var lastActivityLocation: String? = null
        var pushToken: String? = null
        var deviceId: String? = null
        var bundleId: String? = null
        var userGuid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index or -1; if a key occurs twice, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null throws JsonDataException here, before
                // construction is reached.
                0 -> appName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appName",
                        "appName", reader)
                1 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "appVersion", "appVersion", reader)
                // Nullable fields accept JSON null without error, so a missing key and a null
                // value look the same afterwards.
                2 -> userId = nullableIntAdapter.fromJson(reader)
                3 -> osName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osName",
                        "osName", reader)
                4 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "osVersion", "osVersion", reader)
                5 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceName", "deviceName", reader)
                6 -> authToken = nullableStringAdapter.fromJson(reader)
                7 -> lastActivityLocation = nullableStringAdapter.fromJson(reader)
                8 -> pushToken = nullableStringAdapter.fromJson(reader)
                9 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceId", "deviceId", reader)
                10 -> bundleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "bundleId", "bundleId", reader)
                11 -> userGuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userGuid", "userGuid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested object or array, so
                    // the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so a caller reading further, such as the next element of an
        // array, continues at the right token.
        reader.endObject()
        // Any required field still null here was never present, and missingProperty reports the
        // first one in argument order; for input {"appName":"x"}, the error names appVersion.
        return UserGuidParams(
                appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
                appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion",
                        reader),
                userId = userId,
                osName = osName ?: throw Util.missingProperty("osName", "osName", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion",
                        reader),
                deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName",
                        reader),
                authToken = authToken,
                lastActivityLocation = lastActivityLocation,
                pushToken = pushToken,
                deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                bundleId = bundleId ?: throw Util.missingProperty("bundleId", "bundleId", reader),
                userGuid = userGuid ?: throw Util.missingProperty("userGuid", "userGuid", reader)
        )
    }

    /**
     * Writes all twelve names in declaration order; with a writer whose serializeNulls is off, a
     * null nullable field has its name dropped.
     */
    override fun toJson(writer: JsonWriter, value_: UserGuidParams?): Unit {
        // A null value is rejected outright; callers that want a JSON null must wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("userId")
        nullableIntAdapter.toJson(writer, value_.userId)
        writer.name("osName")
        stringAdapter.toJson(writer, value_.osName)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("deviceName")
        stringAdapter.toJson(writer, value_.deviceName)
        writer.name("authToken")
        nullableStringAdapter.toJson(writer, value_.authToken)
        writer.name("lastActivityLocation")
        nullableStringAdapter.toJson(writer, value_.lastActivityLocation)
        writer.name("pushToken")
        nullableStringAdapter.toJson(writer, value_.pushToken)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("bundleId")
        stringAdapter.toJson(writer, value_.bundleId)
        writer.name("userGuid")
        stringAdapter.toJson(writer, value_.userGuid)
        writer.endObject()
    }
}
