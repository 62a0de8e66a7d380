/*
 * Reads and writes RequestAppParams as a JSON object holding one required integer, institutionId.
 * fromJson ignores any other keys and throws if institutionId is null or absent. toJson writes
 * only that key.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RequestAppParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RequestAppParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "institutionId")

  /**
   * Capacity 38 is the exact result length: 21 for the prefix, 16 for RequestAppParams and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RequestAppParams").append(')') }

  public override fun fromJson(reader: JsonReader): RequestAppParams {
    var institutionId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            institutionId = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("institutionId", "institutionId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"institutionId":7,"x":1} gives RequestAppParams(7), while {} throws
    // missingProperty for institutionId.
    return RequestAppParams(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader)
    )
  }

  /**
   * Throws on a null value instead of writing a JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: RequestAppParams?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.endObject()
  }
}
