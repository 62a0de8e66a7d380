/*
 * Reads and writes GetUserListIdsParams as a JSON object with the keys institutionId and email.
 * fromJson matches keys through options and sends each value to the Int or String adapter. A JSON
 * null for either key fails at once, and a key that never appears fails only after the object
 * ends. toJson writes both keys in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetUserListIdsParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetUserListIdsParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId", "email")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "institutionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * 42 characters = 21 for the prefix + 20 for the model name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetUserListIdsParams").append(')') }

  override fun fromJson(reader: JsonReader): GetUserListIdsParams {
    var institutionId: Int? = null
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is institutionId and 1 is email, following their order in options, so the input
      // may list the keys in either order; an unknown key gives -1.
      when (reader.selectName(options)) {
        0 -> {
          // institutionId
          institutionId = intAdapter.fromJson(reader)
          if (institutionId == null) {
            throw Util.unexpectedNull("institutionId", "institutionId", reader)
          }
        }
        1 -> {
          // email
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both values must have been seen; for example, {"email":"x"} alone reaches this point with
    // institutionId still null and throws missingProperty.
    return GetUserListIdsParams(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetUserListIdsParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output always puts institutionId before email, whatever order the input used.
    writer.beginObject()
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }
}
