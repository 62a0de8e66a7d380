/*
 * Converts a WearableDevice to and from a JSON object with the keys id, displayName and isNearby.
 * Reading matches each key by index against a prebuilt options table and hands its value to a
 * Moshi string or boolean adapter. The device is built only after the whole object is read.
 * Writing emits the same keys in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A @see [JsonAdapter] for a [WearableDevice].
 * Allows for easy transformation of a [WearableDevice] to the individual values that compose it.
 */
class WearableDeviceJsonAdapter(moshi: Moshi) : JsonAdapter<WearableDevice>() {
    /**
     * The indices 0, 1 and 2 that selectName returns in fromJson follow this key order, so
     * reordering the keys here means reordering the when branches too.
     */
    private val options = JsonReader.Options.of("id", "displayName", "isNearby")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isNearby")

    override fun toString(): String {
        // A capacity of 36 is exactly the length of the result: 21 characters for the prefix, 14
        // for the type name and 1 for the closing parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(").append("WearableDevice").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WearableDevice {
        reader.beginObject()
        var idString: String? = null
        var displayNameString: String? = null
        var isNearbyBoolean: Boolean? = null
        while (reader.hasNext()) {
            // An unknown key yields -1, and both the key and its value are skipped, so extra
            // fields are tolerated. A repeated key overwrites the earlier value. An explicit JSON
            // null throws at once.
            when (reader.selectName(options)) {
                0 -> idString = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> displayNameString = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("displayName", "displayName", reader)
                2 -> isNearbyBoolean = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isNearby", "isNearby", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Absent keys are found only here, after the object has been consumed, so the first
        // missing one in the order id, displayName, isNearby is the one reported.
        return WearableDevice(
            id = idString ?: throw Util.missingProperty("id", "id", reader),
            displayName = displayNameString ?: throw Util.missingProperty("displayName", "displayName", reader),
            isNearby = isNearbyBoolean ?: throw Util.missingProperty("isNearby", "isNearby", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WearableDevice?) {
        // Null cannot be written as a device, so a null value is rejected before anything is
        // written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("isNearby")
        booleanAdapter.toJson(writer, value_.isNearby)
        writer.endObject()
    }
}
