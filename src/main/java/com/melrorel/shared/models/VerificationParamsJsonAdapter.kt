/*
 * Converts VerificationParams to and from JSON objects with Moshi. fromJson reads the object's
 * keys once, matching each against the options list by position, and stores each value in a
 * nullable local. It builds the data class only after endObject, so a missing required key is
 * detected only once the whole object has been read. toJson writes the same fifteen keys back in
 * the options order. Four delegate adapters, obtained from the Moshi instance at construction, do
 * the reading and writing of single values.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON Adapter for VerificationParams.
 */
class VerificationParamsJsonAdapter(moshi: Moshi) : JsonAdapter<VerificationParams>() {

    /**
     * selectName returns a name's position in this list, or -1 if it is not listed, so the order
     * here must stay in step with the when branches 0 to 14 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "type", "token", "signIn", "appName", "appVersion", "userId",
        "osName", "osVersion", "deviceName", "authToken",
        "lastActivityLocation", "pushToken", "deviceId", "bundleId", "skipDualVerification"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Boolean::class.java is Kotlin's primitive boolean class; this one adapter serves both
     * required flags, signIn and skipDualVerification.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "signIn")
    /**
     * javaObjectType requests the boxed Integer rather than primitive int, so a JSON null for
     * userId can come back as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "userId")
    /**
     * Shared by the three optional strings: authToken, lastActivityLocation and pushToken.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "authToken")

    override fun toString(): String = "GeneratedJsonAdapter(VerificationParams)"

    /**
     * A key that appears twice keeps its last value, because each branch simply overwrites its
     * local; the method either returns a fully built instance or throws.
     */
    override fun fromJson(reader: JsonReader): VerificationParams? {
        reader.beginObject()

        // Every local starts as null, so after the loop a null required local means its key never
        // appeared.
        var type: String? = null
        var token: String? = null
        var signIn: Boolean? = null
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
        var skipDualVerification: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the delegate yields null for a required field, unexpectedNull throws at once,
                // before the rest of the object is read.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                2 -> signIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("signIn", "signIn", reader)
                3 -> appName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appName", "appName", reader)
                4 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion", "appVersion", reader)
                // Optional fields take null directly, so an explicit JSON null and a missing key
                // both leave userId null and cannot be told apart afterwards.
                5 -> userId = nullableIntAdapter.fromJson(reader)
                6 -> osName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osName", "osName", reader)
                7 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                8 -> deviceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceName", "deviceName", reader)
                9 -> authToken = nullableStringAdapter.fromJson(reader)
                10 -> lastActivityLocation = nullableStringAdapter.fromJson(reader)
                11 -> pushToken = nullableStringAdapter.fromJson(reader)
                12 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                13 -> bundleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundleId", "bundleId", reader)
                14 -> skipDualVerification = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipDualVerification", "skipDualVerification", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Consumes the closing brace that matches beginObject, leaving the reader just past this
        // object.
        reader.endObject()

        // Any required local still null here means that key was absent; the first absent one in
        // this argument order is the one reported by missingProperty.
        return VerificationParams(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            signIn = signIn ?: throw Util.missingProperty("signIn", "signIn", reader),
            appName = appName ?: throw Util.missingProperty("appName", "appName", reader),
            appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            userId = userId,
            osName = osName ?: throw Util.missingProperty("osName", "osName", reader),
            osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
            deviceName = deviceName ?: throw Util.missingProperty("deviceName", "deviceName", reader),
            authToken = authToken,
            lastActivityLocation = lastActivityLocation,
            pushToken = pushToken,
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            bundleId = bundleId ?: throw Util.missingProperty("bundleId", "bundleId", reader),
            skipDualVerification = skipDualVerification ?: throw Util.missingProperty("skipDualVerification", "skipDualVerification", reader)
        )
    }

    /**
     * Nullable properties are passed to their adapters even when null, so whether a null value
     * appears in the output depends on those adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value_: VerificationParams?) {
        // A null instance is rejected instead of being written as JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("signIn")
        booleanAdapter.toJson(writer, value_.signIn)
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
        writer.name("skipDualVerification")
        booleanAdapter.toJson(writer, value_.skipDualVerification)
        writer.endObject()
    }
}
