/*
 * Converts Attachment objects to and from JSON objects in which all three properties are required.
 * Reading fills local slots by option index, skips unknown keys and builds the Attachment only
 * after the object closes. Writing emits type, thumbnail and uri in that order through the same
 * adapters.
 */
package com.melrorel.shared.models

import android.graphics.Bitmap
import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AttachmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Attachment>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "thumbnail", "uri")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Moshi has no built-in conversion for Bitmap or Uri, so the Moshi instance passed in must
   * supply both; because the lookup happens here, a failure surfaces when this adapter is built,
   * not at first use.
   */
  private val bitmapAdapter: JsonAdapter<Bitmap> = moshi.adapter(Bitmap::class.java, emptySet(),
      "thumbnail")

  private val uriAdapter: JsonAdapter<Uri> = moshi.adapter(Uri::class.java, emptySet(), "uri")

  /**
   * Capacity 32 is the exact result length: 21 prefix characters, 10 for the class name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Attachment").append(')') }

  override fun fromJson(reader: JsonReader): Attachment {
    var type: String? = null
    var thumbnail: Bitmap? = null
    var uri: Uri? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // type was not nullable
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        }
        1 -> {
            // thumbnail was not nullable
            thumbnail = bitmapAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
                "thumbnail", reader)
        }
        2 -> {
            // uri was not nullable
            uri = uriAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // Runs only after skipName has consumed the unmatched key, and drops the value whole,
            // so unknown fields never reach the Attachment.
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"type":"image","uri":"x"} passes the loop but fails here on thumbnail, the
    // first absent required property in argument order.
    return Attachment(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        uri = uri ?: throw Util.missingProperty("uri", "uri", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Attachment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("thumbnail")
    bitmapAdapter.toJson(writer, value_.thumbnail)
    writer.name("uri")
    uriAdapter.toJson(writer, value_.uri)
    writer.endObject()
  }
}
