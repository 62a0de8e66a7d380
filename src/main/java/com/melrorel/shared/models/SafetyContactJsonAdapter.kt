/*
 * Converts SafetyContact to and from JSON with Moshi. fromJson reads fields in any order and
 * tracks in a bit mask which defaulted parameters were present. When all of them were present, it
 * calls the constructor directly. Otherwise it calls the Kotlin defaults constructor by
 * reflection, so the missing ones get their declared defaults. toJson writes all seven fields in
 * declaration order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * SafetyContact JSON adapter.
 */
class SafetyContactJsonAdapter(moshi: Moshi) : JsonAdapter<SafetyContact>() {
  /**
   * This index order matches both the when branches and the constructor parameter positions that
   * the mask bits stand for.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contactFullName",
      "contactPhone", "contactEmail", "isSecurity", "isSelected", "userId", "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "contactFullName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "contactPhone")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isSecurity")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "userId")

  /**
   * Caches the reflected constructor; volatile makes a stored reference visible to other threads,
   * and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SafetyContact>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SafetyContact").append(')') }

  override fun fromJson(reader: JsonReader): SafetyContact {
    var contactFullName: String? = null
    var contactPhone: String? = null
    var contactEmail: String? = null
    var isSecurity: Boolean? = false
    var isSelected: Boolean? = false
    var userId: Int? = null
    var id: Int? = null
    reader.beginObject()
    // All 32 bits start set. Bit n stands for constructor parameter n, and a set bit means that
    // parameter takes its default. Reading contactEmail clears bit 2 (0xfffffffb), isSecurity bit
    // 3, isSelected bit 4, userId bit 5 and id bit 6.
    var mask: Int = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contactFullName = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for contactPhone fails here, while an absent one fails later with
        // missingProperty.
        1 -> contactPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "contactPhone", "contactPhone", reader)
        2 -> {
          contactEmail = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          isSecurity = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSecurity",
              "isSecurity", reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
              "isSelected", reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          userId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff83 is -1 with bits 2 to 6 cleared. Bits 0 and 1 are never cleared because those
    // parameters have no default. For example, JSON holding only contactPhone and isSecurity gives
    // 0xfffffff7, so the reflective path runs.
    if (mask == 0xffffff83.toInt()) {
      // All parameters with defaults were read, so the constructor can be called directly
      @Suppress("UNCHECKED_CAST") return SafetyContact(
          contactFullName = contactFullName,
          contactPhone = contactPhone ?: throw Util.missingProperty("contactPhone",
              "contactPhone", reader),
          contactEmail = contactEmail,
          isSecurity = isSecurity!!,
          isSelected = isSelected!!,
          userId = userId,
          id = id
      )
    }

    // Reflectively invoke the synthetic defaults constructor, using a cached reference
    val localConstructor: Constructor<SafetyContact> = this.constructorRef ?:
        SafetyContact::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // The trailing null fills the marker parameter; a missing contactPhone still throws before the
    // call.
    return localConstructor.newInstance(
        contactFullName,
        contactPhone ?: throw Util.missingProperty("contactPhone", "contactPhone", reader),
        contactEmail,
        isSecurity,
        isSelected,
        userId,
        id,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SafetyContact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, including isSelected, so a round trip keeps the selection flag.
    writer.beginObject()
    writer.name("contactFullName")
    nullableStringAdapter.toJson(writer, value_.contactFullName)
    writer.name("contactPhone")
    stringAdapter.toJson(writer, value_.contactPhone)
    writer.name("contactEmail")
    nullableStringAdapter.toJson(writer, value_.contactEmail)
    writer.name("isSecurity")
    booleanAdapter.toJson(writer, value_.isSecurity)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.name("userId")
    nullableIntAdapter.toJson(writer, value_.userId)
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
