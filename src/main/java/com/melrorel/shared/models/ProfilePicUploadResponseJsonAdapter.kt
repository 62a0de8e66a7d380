/*
 * Converts ProfilePicUploadResponse to and from JSON for Moshi, treating success as required and
 * profilePath as optional. fromJson gathers values by key and builds the object only after the
 * closing brace.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProfilePicUploadResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProfilePicUploadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "profilePath")

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "success")
  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter<String?>(String::class.java, emptySet(), "profilePath")

  override fun toString(): String = "GeneratedJsonAdapter(ProfilePicUploadResponse)"

  override fun fromJson(reader: JsonReader): ProfilePicUploadResponse {
    reader.beginObject()
    // success is boxed so that a missing key can be told apart from false.
    var success: Boolean? = null
    var profilePath: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for success is rejected rather than stored.
          success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
        }
        1 -> {
          profilePath = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Keys other than success and profilePath are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body such as {"profilePath":"p"} with no success key fails here through missingProperty,
    // while {"success":true} succeeds with profilePath null.
    return ProfilePicUploadResponse(
      success = success ?: throw Util.missingProperty("success", "success", reader),
      profilePath = profilePath,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: ProfilePicUploadResponse?,
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("profilePath")
    nullableStringAdapter.toJson(writer, value_.profilePath)
    writer.endObject()
  }
}
