/*
 * Converts UpdateAccountCheck to and from a JSON object with Moshi. fromJson reads keys in any
 * order into nullable locals and builds the object only after the closing brace, failing if any
 * Boolean field never appeared. toJson writes all seven fields in a fixed order. Both directions
 * share one Boolean adapter and one nullable String adapter, both taken from the Moshi instance at
 * construction.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateAccountCheckJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateAccountCheck>() {
  /**
   * Each name's position here is its case number in fromJson, so reordering these names without
   * renumbering those cases would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success",
      "message", "nameChanged", "emailChanged", "phoneChanged", "verifyEmail", "verifyPhone")

  /**
   * One Boolean adapter serves all six flags in both directions.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UpdateAccountCheck").append(')') }

  public override fun fromJson(reader: JsonReader): UpdateAccountCheck {
    // The locals start as null so that a key absent from the input can be told apart from one that
    // was read.
    var success: Boolean? = null
    var message: String? = null
    var nameChanged: Boolean? = null
    var emailChanged: Boolean? = null
    var phoneChanged: Boolean? = null
    var verifyEmail: Boolean? = null
    var verifyPhone: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched option, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        // An explicit JSON null for a Boolean fails at once, which is a separate error from the
        // missing-key check after the loop.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)

        // Only message accepts null, and a null value here ends the same way as an absent key.
        1 -> message = nullableStringAdapter.fromJson(reader)
        2 -> nameChanged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameChanged",
            "nameChanged", reader)

        3 -> emailChanged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailChanged",
            "emailChanged", reader)

        4 -> phoneChanged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phoneChanged",
            "phoneChanged", reader)

        5 -> verifyEmail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyEmail",
            "verifyEmail", reader)

        6 -> verifyPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifyPhone",
            "verifyPhone", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Duplicate keys keep the last value read; for example, success given as true and then false
    // yields false.
    return UpdateAccountCheck(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message,
        nameChanged = nameChanged ?: throw Util.missingProperty("nameChanged", "nameChanged",
            reader),
        emailChanged = emailChanged ?: throw Util.missingProperty("emailChanged", "emailChanged",
            reader),
        phoneChanged = phoneChanged ?: throw Util.missingProperty("phoneChanged", "phoneChanged",
            reader),
        verifyEmail = verifyEmail ?: throw Util.missingProperty("verifyEmail", "verifyEmail",
            reader),
        verifyPhone = verifyPhone ?: throw Util.missingProperty("verifyPhone", "verifyPhone",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UpdateAccountCheck?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed by these calls, whatever key order the input had.
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("nameChanged")
    booleanAdapter.toJson(writer, value_.nameChanged)
    writer.name("emailChanged")
    booleanAdapter.toJson(writer, value_.emailChanged)
    writer.name("phoneChanged")
    booleanAdapter.toJson(writer, value_.phoneChanged)
    writer.name("verifyEmail")
    booleanAdapter.toJson(writer, value_.verifyEmail)
    writer.name("verifyPhone")
    booleanAdapter.toJson(writer, value_.verifyPhone)
    writer.endObject()
  }
}
