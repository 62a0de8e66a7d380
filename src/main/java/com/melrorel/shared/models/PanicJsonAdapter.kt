/*
 * Converts Panic to and from a flat JSON object whose keys match the property names. fromJson
 * scans the object once and routes each key through options to one of four adapters fetched from
 * Moshi at construction. It buffers the values in locals and builds Panic after endObject. Only
 * institutionId and activationType are enforced. toJson writes all fifteen keys in options order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see com.melrorel.shared.models.Panic
 */
class PanicJsonAdapter(moshi: Moshi) : JsonAdapter<Panic>() {
    /**
     * selectName returns a position in this list, and fromJson's when switches on it: 0 is guid
     * and 14 is verticalAccuracy. Inserting a key means renumbering every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "guid",
            "institutionId",
            "lng",
            "lat",
            "bssid",
            "fullName",
            "email",
            "phone",
            "udid",
            "securePin",
            "mobileAuthToken",
            "activationType",
            "emergencyType",
            "horizontalAccuracy",
            "verticalAccuracy")

    /**
     * One adapter serves all nine nullable String fields. The name passed at lookup only labels
     * lookup errors.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "guid")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "institutionId")

    /**
     * javaObjectType requests boxed Double, so JSON null reads as null instead of failing. lng and
     * lat share this adapter, just as the two accuracy fields share the Float one below.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "lng")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "horizontalAccuracy")


    /**
     * @see com.melrorel.shared.models.Panic
     */
    override fun fromJson(reader: JsonReader): Panic {
        // All locals start null. After the loop, a null optional field means its key was absent or
        // carried JSON null. Both cases reach the constructor as null.
        var guid: String? = null
        var institutionId: Int? = null
        var lng: Double? = null
        var lat: Double? = null
        var bssid: String? = null
        var fullName: String? = null
        var email: String? = null
        var phone: String? = null
        var udid: String? = null
        var securePin: String? = null
        var mobileAuthToken: String? = null
        var activationType: Int? = null
        var emergencyType: String? = null
        var horizontalAccuracy: Float? = null
        var verticalAccuracy: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value, because each branch simply reassigns.
            when (reader.selectName(options)) {
                0 -> guid = nullableStringAdapter.fromJson(reader)
                // A JSON null for institutionId throws, so the missingProperty check below fires
                // only when the key never appeared.
                1 -> institutionId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("institutionId", "institutionId", reader)
                2 -> lng = nullableDoubleAdapter.fromJson(reader)
                3 -> lat = nullableDoubleAdapter.fromJson(reader)
                4 -> bssid = nullableStringAdapter.fromJson(reader)
                5 -> fullName = nullableStringAdapter.fromJson(reader)
                6 -> email = nullableStringAdapter.fromJson(reader)
                7 -> phone = nullableStringAdapter.fromJson(reader)
                8 -> udid = nullableStringAdapter.fromJson(reader)
                9 -> securePin = nullableStringAdapter.fromJson(reader)
                10 -> mobileAuthToken = nullableStringAdapter.fromJson(reader)
                11 -> activationType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("activationType", "activationType", reader)
                12 -> emergencyType = nullableStringAdapter.fromJson(reader)
                13 -> horizontalAccuracy = nullableFloatAdapter.fromJson(reader)
                14 -> verticalAccuracy = nullableFloatAdapter.fromJson(reader)
                -1 -> {
                    // selectName left the unmatched name unconsumed, so both the name and its
                    // whole value are skipped, even a nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"institutionId":3} lacks activationType and throws with the reader's path.
        // {"institutionId":3,"activationType":1} yields a Panic with the other thirteen fields
        // null.
        return Panic(
                guid = guid,
                institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId", reader),
                lng = lng,
                lat = lat,
                bssid = bssid,
                fullName = fullName,
                email = email,
                phone = phone,
                udid = udid,
                securePin = securePin,
                mobileAuthToken = mobileAuthToken,
                activationType = activationType ?: throw Util
                        .missingProperty("activationType", "activationType", reader),
                emergencyType = emergencyType,
                horizontalAccuracy = horizontalAccuracy,
                verticalAccuracy = verticalAccuracy)
    }

    override fun toJson(writer: JsonWriter, value: Panic?) {
        // Null input is refused here. A nullSafe() wrapper writes JSON null instead of calling
        // this method.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null properties are still handed to the writer. Whether their keys appear depends on the
        // writer's serializeNulls setting.
        writer.name("guid")
        nullableStringAdapter.toJson(writer, value.guid)
        writer.name("institutionId")
        intAdapter.toJson(writer, value.institutionId)
        writer.name("lng")
        nullableDoubleAdapter.toJson(writer, value.lng)
        writer.name("lat")
        nullableDoubleAdapter.toJson(writer, value.lat)
        writer.name("bssid")
        nullableStringAdapter.toJson(writer, value.bssid)
        writer.name("fullName")
        nullableStringAdapter.toJson(writer, value.fullName)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("udid")
        nullableStringAdapter.toJson(writer, value.udid)
        writer.name("securePin")
        nullableStringAdapter.toJson(writer, value.securePin)
        writer.name("mobileAuthToken")
        nullableStringAdapter.toJson(writer, value.mobileAuthToken)
        writer.name("activationType")
        intAdapter.toJson(writer, value.activationType)
        writer.name("emergencyType")
        nullableStringAdapter.toJson(writer, value.emergencyType)
        writer.name("horizontalAccuracy")
        nullableFloatAdapter.toJson(writer, value.horizontalAccuracy)
        writer.name("verticalAccuracy")
        nullableFloatAdapter.toJson(writer, value.verticalAccuracy)
        writer.endObject()
    }

    /**
     * The capacity fits the result exactly: 21 characters for "GeneratedJsonAdapter(", 5 for
     * "Panic" and 1 for ")".
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Panic").append(')')
    }
}
