/*
 * Converts AssessmentResult objects to and from JSON objects using Moshi's streaming reader and
 * writer. fromJson matches each incoming key against the option table and reads its value into a
 * local nullable slot through a per-type adapter. Once the object closes, it builds the result and
 * fails if a required property is absent or explicitly null. toJson writes all thirteen properties
 * in a fixed order through the same adapters. The Moshi instance is only used in the constructor,
 * to resolve those adapters.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssessmentResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssessmentResult>() {
  /**
   * selectName returns a key's position in this list, so the when-branches below depend on this
   * exact order: "valid" is 4 and "privacyLevel" is 12, and inserting a key mid-list shifts every
   * later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId", "role", "created",
      "valid", "updatedBy", "updatedTimestamp", "notes", "passed", "tempCheckId",
      "requireSelfAssessment", "requireTemperatureCheck", "privacyLevel")

  /**
   * One adapter per type serves every required property of that type; the name argument is only
   * the first property that uses it, and userId reuses this one.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "role")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "valid")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "updatedBy")

  /**
   * javaObjectType asks for the boxed type, so a JSON null for passed here, or tempCheckId below,
   * comes back as Kotlin null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "passed")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tempCheckId")

  /**
   * Capacity 38 is the exact result length: 21 characters of prefix, 16 of class name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AssessmentResult").append(')') }

  /**
   * Every slot starts null, and a key repeated in the input simply overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): AssessmentResult {
    var id: Int? = null
    var userId: Int? = null
    var role: String? = null
    var created: String? = null
    var valid: Boolean? = null
    var updatedBy: String? = null
    var updatedTimestamp: String? = null
    var notes: String? = null
    var passed: Boolean? = null
    var tempCheckId: Int? = null
    var requireSelfAssessment: Boolean? = null
    var requireTemperatureCheck: Boolean? = null
    var privacyLevel: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For required properties, an explicit null fails here at the value's path, while an
        // absent key only fails after the loop.
        0 -> {
            // id was not nullable
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            // userId was not nullable
            userId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId",
                reader)
        }
        2 -> {
            // role was not nullable
            role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
                reader)
        }
        3 -> {
            // created was not nullable
            created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created",
                "created", reader)
        }
        4 -> {
            // valid was not nullable
            valid = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valid", "valid",
                reader)
        }
        5 -> {
            // updatedBy was explicitly nullable
            updatedBy = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
            // updatedTimestamp was explicitly nullable
            updatedTimestamp = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
            // notes was explicitly nullable
            notes = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
            // passed was explicitly nullable
            passed = nullableBooleanAdapter.fromJson(reader)
        }
        9 -> {
            // tempCheckId was explicitly nullable
            tempCheckId = nullableIntAdapter.fromJson(reader)
        }
        10 -> {
            // requireSelfAssessment was not nullable
            requireSelfAssessment = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("requireSelfAssessment", "requireSelfAssessment", reader)
        }
        11 -> {
            // requireTemperatureCheck was not nullable
            requireTemperatureCheck = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("requireTemperatureCheck", "requireTemperatureCheck", reader)
        }
        12 -> {
            // privacyLevel was not nullable
            privacyLevel = stringAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("privacyLevel", "privacyLevel", reader)
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // selectName leaves an unmatched name unconsumed, so skipName has to run first; this
            // then discards the whole value, nested objects or arrays included.
            reader.skipValue()
        }
      }
    }
    // Required checks wait until the object is closed, so key order in the input does not matter.
    reader.endObject()
    // Arguments are checked left to right, so {"id":1} fails on userId. Optional fields pass
    // through as read, making an absent key and a JSON null both give null.
    return AssessmentResult(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        role = role ?: throw Util.missingProperty("role", "role", reader),
        created = created ?: throw Util.missingProperty("created", "created", reader),
        valid = valid ?: throw Util.missingProperty("valid", "valid", reader),
        updatedBy = updatedBy,
        updatedTimestamp = updatedTimestamp,
        notes = notes,
        passed = passed,
        tempCheckId = tempCheckId,
        requireSelfAssessment = requireSelfAssessment ?:
            throw Util.missingProperty("requireSelfAssessment", "requireSelfAssessment", reader),
        requireTemperatureCheck = requireTemperatureCheck ?:
            throw Util.missingProperty("requireTemperatureCheck", "requireTemperatureCheck",
            reader),
        privacyLevel = privacyLevel ?:
            throw Util.missingProperty("privacyLevel", "privacyLevel", reader)
    )
  }

  /**
   * Null is rejected rather than written as JSON null, leaving top-level null handling to the
   * caller.
   */
  override fun toJson(writer: JsonWriter, value_: AssessmentResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the option table's order; a null optional value goes out as JSON null,
    // which the writer drops with its name unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("userId")
    intAdapter.toJson(writer, value_.userId)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("created")
    stringAdapter.toJson(writer, value_.created)
    writer.name("valid")
    booleanAdapter.toJson(writer, value_.valid)
    writer.name("updatedBy")
    nullableStringAdapter.toJson(writer, value_.updatedBy)
    writer.name("updatedTimestamp")
    nullableStringAdapter.toJson(writer, value_.updatedTimestamp)
    writer.name("notes")
    nullableStringAdapter.toJson(writer, value_.notes)
    writer.name("passed")
    nullableBooleanAdapter.toJson(writer, value_.passed)
    writer.name("tempCheckId")
    nullableIntAdapter.toJson(writer, value_.tempCheckId)
    writer.name("requireSelfAssessment")
    booleanAdapter.toJson(writer, value_.requireSelfAssessment)
    writer.name("requireTemperatureCheck")
    booleanAdapter.toJson(writer, value_.requireTemperatureCheck)
    writer.name("privacyLevel")
    stringAdapter.toJson(writer, value_.privacyLevel)
    writer.endObject()
  }
}
