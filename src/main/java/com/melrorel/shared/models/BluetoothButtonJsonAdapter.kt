/*
 * Converts BluetoothButton objects to and from JSON objects that have twelve keys, using Moshi.
 * The options table gives each key an index, and fromJson dispatches on that index. It decodes
 * each value with one of five per-type delegate adapters, which the constructor looks up once, and
 * gathers the results into nullable locals. Only after the whole object has been read does it
 * check that every field except batteryVoltage was present. toJson writes the same twelve keys
 * back in table order. JSON null is refused for every field except batteryVoltage, the only field
 * that may be null or absent.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BluetoothButtonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BluetoothButton>() {
    /**
     * Key order fixes the index that selectName returns, and the when branches 0 to 11 in fromJson
     * depend on it. Inserting or reordering a key here means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uuid",
            "publicKey", "macAddress", "name", "nickname", "batteryLife", "registrationDateMillis",
            "connectionState", "batteryVoltage", "sdk", "highAccuracyEnabled", "locationPermission")

    /**
     * This one String delegate is shared by uuid, publicKey, macAddress, name, nickname and
     * locationPermission.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "uuid")

    /**
     * Shared by batteryLife, connectionState and sdk.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "batteryLife")

    /**
     * registrationDateMillis is held as a Double, so a fractional JSON number such as 1.5 is
     * accepted, and it is written back as a floating-point number.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "registrationDateMillis")

    /**
     * Float::class.javaObjectType asks Moshi for the boxed Float adapter, which accepts JSON null;
     * this is what lets batteryVoltage be null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
            moshi.adapter(Float::class.javaObjectType, emptySet(), "batteryVoltage")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "highAccuracyEnabled")

    override fun toString(): String = "GeneratedJsonAdapter(BluetoothButton)"

    /**
     * Reads one JSON object whose keys may come in any order. Each recognized key overwrites its
     * local, so a duplicated key keeps its last value. A key that is present with a null value
     * fails at once through unexpectedNull, while a key that never appears fails only after
     * endObject, through missingProperty.
     */
    override fun fromJson(reader: JsonReader): BluetoothButton {
        // A null local means the key has not been seen yet; the constructor call below turns any
        // required one still null into an error.
        var uuid: String? = null
        var publicKey: String? = null
        var macAddress: String? = null
        var name: String? = null
        var nickname: String? = null
        var batteryLife: Int? = null
        var registrationDateMillis: Double? = null
        var connectionState: Int? = null
        var batteryVoltage: Float? = null
        var sdk: Int? = null
        var highAccuracyEnabled: Boolean? = null
        var locationPermission: String? = null
        // The input must be a JSON object; beginObject refuses an array or a primitive.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not in it.
            when (reader.selectName(options)) {
                0 -> {
                    uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                }

                1 -> {
                    publicKey = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("publicKey", "publicKey", reader)
                }

                2 -> {
                    macAddress = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("macAddress", "macAddress", reader)
                }

                3 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                }

                4 -> {
                    nickname = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("nickname", "nickname", reader)
                }

                5 -> {
                    batteryLife = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("batteryLife", "batteryLife", reader)
                }

                6 -> {
                    registrationDateMillis = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("registrationDateMillis",
                            "registrationDateMillis", reader)
                }

                7 -> {
                    connectionState = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("connectionState", "connectionState", reader)
                }

                // There is no null check, so JSON null is stored as is; if the key is absent, the
                // value stays null.
                8 -> {
                    batteryVoltage = nullableFloatAdapter.fromJson(reader)
                }

                9 -> {
                    sdk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdk", "sdk", reader)
                }

                10 -> {
                    highAccuracyEnabled = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("highAccuracyEnabled", "highAccuracyEnabled",
                            reader)
                }

                11 -> {
                    locationPermission = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("locationPermission", "locationPermission",
                            reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well, however deeply nested, leaves the reader on the
                    // next name, so unknown keys never break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Arguments are checked in order, so input such as {"uuid":"a"} fails on publicKey, the
        // first missing field after uuid.
        return BluetoothButton(
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            publicKey = publicKey ?: throw Util.missingProperty("publicKey", "publicKey", reader),
            macAddress = macAddress ?: throw Util.missingProperty("macAddress", "macAddress", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
            batteryLife = batteryLife ?: throw Util.missingProperty("batteryLife", "batteryLife",
                    reader),
            registrationDateMillis = registrationDateMillis ?:
                    throw Util.missingProperty("registrationDateMillis",
                    "registrationDateMillis", reader),
            connectionState = connectionState ?:
                    throw Util.missingProperty("connectionState", "connectionState", reader),
            batteryVoltage = batteryVoltage,
            sdk = sdk ?: throw Util.missingProperty("sdk", "sdk", reader),
            highAccuracyEnabled = highAccuracyEnabled ?: throw
                    Util.missingProperty("highAccuracyEnabled", "highAccuracyEnabled", reader),
            locationPermission = locationPermission ?: throw
                    Util.missingProperty("locationPermission", "locationPermission", reader)
        )
    }

    /**
     * A null value is rejected outright, and callers that need null must wrap the adapter with
     * nullSafe(). With Moshi's default writer settings, a null batteryVoltage is left out of the
     * output instead of being written as null.
     */
    override fun toJson(writer: JsonWriter, value_: BluetoothButton?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Output key order follows these calls and matches the options table, although fromJson
        // accepts keys in any order.
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("publicKey")
        stringAdapter.toJson(writer, value_.publicKey)
        writer.name("macAddress")
        stringAdapter.toJson(writer, value_.macAddress)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("batteryLife")
        intAdapter.toJson(writer, value_.batteryLife)
        writer.name("registrationDateMillis")
        doubleAdapter.toJson(writer, value_.registrationDateMillis)
        writer.name("connectionState")
        intAdapter.toJson(writer, value_.connectionState)
        writer.name("batteryVoltage")
        nullableFloatAdapter.toJson(writer, value_.batteryVoltage)
        writer.name("sdk")
        intAdapter.toJson(writer, value_.sdk)
        writer.name("highAccuracyEnabled")
        booleanAdapter.toJson(writer, value_.highAccuracyEnabled)
        writer.name("locationPermission")
        stringAdapter.toJson(writer, value_.locationPermission)
        writer.endObject()
    }
}
