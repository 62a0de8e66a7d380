/*
 * Converts Resource to and from JSON, reading the snake_case keys category_id and inst_id into
 * categoryId and institutionId. categoryId, title, icon and institutionId are required and must be
 * non-null. description, file, url and categoryName may be null or absent, and in either case they
 * stay null. fromJson gathers values into nullable locals and builds the Resource after endObject,
 * and toJson writes all eight keys in the same order as options.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResourceJsonAdapter(moshi: Moshi) : JsonAdapter<Resource>() {
    /**
     * A name's position in this list is its branch index in fromJson, so the two must change
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("category_id", "title", "description", "icon", "file", "url",
            "inst_id", "categoryName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "categoryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * This uses the same underlying String adapter as stringAdapter, but its String? type lets a
     * JSON null pass through instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    override fun toString(): String {
        // The capacity of 30 is exact: a 21-character prefix, an 8-character class name and the
        // closing parenthesis.
        return StringBuilder(30).apply {
            append("GeneratedJsonAdapter(").append("Resource").append(')')
        }.toString()
    }

    override fun fromJson(reader: JsonReader): Resource {
        var categoryId: Int? = null
        var title: String? = null
        var description: String? = null
        var icon: String? = null
        var file: String? = null
        var url: String? = null
        var institutionId: Int? = null
        var categoryName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A -1 means the key is not in options, and its value is skipped whole, even when it
            // is an object or array.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Error messages carry both the property name and the JSON key, here
                    // categoryId and category_id.
                    categoryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId", "category_id", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    // There is no null check here, so a JSON null or an absent key leaves
                    // description null.
                    description = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                }
                4 -> {
                    file = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId", "inst_id", reader)
                }
                7 -> {
                    categoryName = nullableStringAdapter.fromJson(reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // A required field that is still null here was absent and throws through missingProperty,
        // while the optional fields pass through as null.
        return Resource(
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "category_id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
                file = file,
                url = url,
                institutionId = institutionId ?: throw Util.missingProperty("institutionId", "inst_id", reader),
                categoryName = categoryName
        )
    }

    override fun toJson(writer: JsonWriter, value_: Resource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category_id")
        intAdapter.toJson(writer, value_.categoryId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        // Null optional values go to the writer as null, and whether the key then appears depends
        // on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("file")
        nullableStringAdapter.toJson(writer, value_.file)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("inst_id")
        intAdapter.toJson(writer, value_.institutionId)
        writer.name("categoryName")
        nullableStringAdapter.toJson(writer, value_.categoryName)
        writer.endObject()
    }
}
