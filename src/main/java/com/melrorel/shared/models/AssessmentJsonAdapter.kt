/*
 * Converts an Assessment to and from a JSON object. The constructor takes one delegate adapter per
 * value type from the given Moshi instance. fromJson matches each key to its index in the options
 * table and stores the value in a nullable local. After the whole object is read, it builds the
 * Assessment and throws if any property never appeared. toJson writes all eleven properties in one
 * fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AssessmentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Assessment>() {
  /**
   * selectName returns a name's position in this list, so the order must match branches 0 to 10 in
   * fromJson. Reordering it would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("assessmentId", "role",
      "privacyLevel", "institutionId", "supportText", "supportPhone", "validDurationHours",
      "lockoutDurationDays", "questions", "requireSelfAssessment", "requireTemperatureCheck")

  /**
   * This one adapter serves all four Int properties, even though the name passed here is
   * assessmentId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "assessmentId")

  /**
   * This one adapter serves all four String properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "role")

  /**
   * Generic types are erased at runtime, so the List<AssessmentQuestion> type is built explicitly.
   * That lets Moshi find the element adapter for AssessmentQuestion.
   */
  private val listOfAssessmentQuestionAdapter: JsonAdapter<List<AssessmentQuestion>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AssessmentQuestion::class.java),
      emptySet(), "questions")

  /**
   * This one adapter serves both Boolean properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "requireSelfAssessment")

  /**
   * The initial capacity of 32 equals the length of the resulting text, so the builder never has
   * to grow.
   */
  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Assessment").append(')') }

  override fun fromJson(reader: JsonReader): Assessment {
    // Every local starts as null, so after the loop a null means the key never appeared. There are
    // no default values.
    var assessmentId: Int? = null
    var role: String? = null
    var privacyLevel: String? = null
    var institutionId: Int? = null
    var supportText: String? = null
    var supportPhone: String? = null
    var validDurationHours: Int? = null
    var lockoutDurationDays: Int? = null
    var questions: List<AssessmentQuestion>? = null
    var requireSelfAssessment: Boolean? = null
    var requireTemperatureCheck: Boolean? = null
    reader.beginObject()
    // Keys may come in any order. A repeated key overwrites the earlier value with the later one.
    while (reader.hasNext()) {
      // For example, the key "role" returns 1, and an unmatched key returns -1.
      when (reader.selectName(options)) {
        // An explicit JSON null throws unexpectedNull right away. A key that is absent is reported
        // later, through missingProperty instead.
        0 -> assessmentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assessmentId",
            "assessmentId", reader)
        1 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        2 -> privacyLevel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "privacyLevel", "privacyLevel", reader)
        3 -> institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "institutionId", "institutionId", reader)
        4 -> supportText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("supportText",
            "supportText", reader)
        5 -> supportPhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "supportPhone", "supportPhone", reader)
        6 -> validDurationHours = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "validDurationHours", "validDurationHours", reader)
        7 -> lockoutDurationDays = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "lockoutDurationDays", "lockoutDurationDays", reader)
        // Each element is parsed by the AssessmentQuestion adapter. A null list throws here, but
        // nothing checks the list's size.
        8 -> questions = listOfAssessmentQuestionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("questions", "questions", reader)
        9 -> requireSelfAssessment = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "requireSelfAssessment", "requireSelfAssessment", reader)
        10 -> requireTemperatureCheck = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("requireTemperatureCheck", "requireTemperatureCheck", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing-property checks run only after the closing brace is read. The first absent property
    // in constructor order is the one reported.
    reader.endObject()
    // For example, input that has every key except "supportPhone" fails with missingProperty
    // naming supportPhone.
    return Assessment(
        assessmentId = assessmentId ?: throw Util.missingProperty("assessmentId", "assessmentId",
            reader),
        role = role ?: throw Util.missingProperty("role", "role", reader),
        privacyLevel = privacyLevel ?: throw Util.missingProperty("privacyLevel", "privacyLevel",
            reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId",
            reader),
        supportText = supportText ?: throw Util.missingProperty("supportText", "supportText",
            reader),
        supportPhone = supportPhone ?: throw Util.missingProperty("supportPhone", "supportPhone",
            reader),
        validDurationHours = validDurationHours ?: throw Util.missingProperty("validDurationHours",
            "validDurationHours", reader),
        lockoutDurationDays = lockoutDurationDays ?: throw Util.missingProperty("lockoutDurationDays",
            "lockoutDurationDays", reader),
        questions = questions ?: throw Util.missingProperty("questions", "questions", reader),
        requireSelfAssessment = requireSelfAssessment ?: throw
            Util.missingProperty("requireSelfAssessment", "requireSelfAssessment", reader),
        requireTemperatureCheck = requireTemperatureCheck ?: throw
            Util.missingProperty("requireTemperatureCheck", "requireTemperatureCheck", reader)
    )
  }

  /**
   * A null value is rejected here, so writing a nullable Assessment needs the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: Assessment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Unknown keys that were skipped while reading are not kept, so a read-then-write round trip
    // drops them.
    writer.beginObject()
    writer.name("assessmentId")
    intAdapter.toJson(writer, value_.assessmentId)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("privacyLevel")
    stringAdapter.toJson(writer, value_.privacyLevel)
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.name("supportText")
    stringAdapter.toJson(writer, value_.supportText)
    writer.name("supportPhone")
    stringAdapter.toJson(writer, value_.supportPhone)
    writer.name("validDurationHours")
    intAdapter.toJson(writer, value_.validDurationHours)
    writer.name("lockoutDurationDays")
    intAdapter.toJson(writer, value_.lockoutDurationDays)
    writer.name("questions")
    listOfAssessmentQuestionAdapter.toJson(writer, value_.questions)
    writer.name("requireSelfAssessment")
    booleanAdapter.toJson(writer, value_.requireSelfAssessment)
    writer.name("requireTemperatureCheck")
    booleanAdapter.toJson(writer, value_.requireTemperatureCheck)
    writer.endObject()
  }
}
