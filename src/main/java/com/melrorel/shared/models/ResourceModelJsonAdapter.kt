/*
 * Converts ResourceModel to and from JSON objects with Moshi. Each field has its own delegate
 * adapter, built once from the Moshi instance. fromJson reads names in any order into local
 * variables and then checks the required ones. toJson writes all three fields in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ResourceModel JSON adapter.
 */
class ResourceModelJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceModel>() {
  /**
   * selectName returns the index of a matched name in this list, so this order must match the when
   * branches in fromJson: 0 categoryName, 1 resource, 2 type.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categoryName", "resource",
      "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "categoryName")

  private val nullableResourceAdapter: JsonAdapter<Resource?> = moshi.adapter(Resource::class.java,
      emptySet(), "resource")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "type")

  /**
   * The capacity 35 is exactly the length of the built text, GeneratedJsonAdapter(ResourceModel).
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ResourceModel").append(')') }

  override fun fromJson(reader: JsonReader): ResourceModel {
    var categoryName: String? = null
    var resource: Resource? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for categoryName fails at once here, while an absent name fails
        // later with missingProperty.
        0 -> categoryName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "categoryName", "categoryName", reader)
        // A null or absent resource is allowed and leaves the field null.
        1 -> resource = nullableResourceAdapter.fromJson(reader)
        2 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A name that never appeared leaves its local null, so categoryName and type raise
    // missingProperty here; a repeated name keeps the last value read.
    return ResourceModel(
        categoryName = categoryName ?: throw Util.missingProperty("categoryName", "categoryName",
            reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        resource = resource
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResourceModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three names are written even when resource is null, and the null is handed on to the
    // resource adapter.
    writer.beginObject()
    writer.name("categoryName")
    stringAdapter.toJson(writer, value_.categoryName)
    writer.name("resource")
    nullableResourceAdapter.toJson(writer, value_.resource)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
