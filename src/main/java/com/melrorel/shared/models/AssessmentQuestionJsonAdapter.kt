/*
 * Converts AssessmentQuestion objects to and from JSON objects with Moshi. fromJson reads keys in
 * any order and matches each against a fixed name table by position. It collects each value into a
 * nullable local and builds the object only after the closing brace, so each of the six keys must
 * be present with a non-null value. toJson writes the same six keys in a fixed order, using Int,
 * String and Boolean adapters obtained from the Moshi instance passed in.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AssessmentQuestionJsonAdapter(moshi: Moshi) : JsonAdapter<AssessmentQuestion>() {
  /**
   * Each name's position in this list is the number selectName returns, and the when branches in
   * fromJson test those numbers, so reordering names here without moving the branches would send
   * values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("saQuestionId", "index",
      "assessmentId", "question", "passOnYes", "passOnNo")

  /**
   * One Int adapter is shared by saQuestionId, index and assessmentId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "saQuestionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "question")

  /**
   * Shared by both passOnYes and passOnNo.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "passOnYes")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("AssessmentQuestion").append(')')
    }

  override fun fromJson(reader: JsonReader): AssessmentQuestion {
    // A local still null after the loop means its key never appeared; an explicit JSON null is
    // rejected earlier, inside the loop.
    var saQuestionId: Int? = null
    var index: Int? = null
    var assessmentId: Int? = null
    var question: String? = null
    var passOnYes: Boolean? = null
    var passOnNo: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options.
      when (reader.selectName(options)) {
        0 -> {
          // If a key appears twice, the later value overwrites the earlier one.
          saQuestionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saQuestionId",
              "saQuestionId", reader)
        }
        1 -> {
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
        }
        2 -> {
          assessmentId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("assessmentId",
              "assessmentId", reader)
        }
        3 -> {
          question = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("question",
              "question", reader)
        }
        4 -> {
          passOnYes = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passOnYes",
              "passOnYes", reader)
        }
        5 -> {
          passOnNo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("passOnNo",
              "passOnNo", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed to discard the unknown name and its value, so the reader stops
          // at the next name or the end of the object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so an object holding only "saQuestionId" and
    // "index" fails on assessmentId first.
    return AssessmentQuestion(
        saQuestionId = saQuestionId ?: throw Util.missingProperty("saQuestionId", "saQuestionId",
            reader),
        index = index ?: throw Util.missingProperty("index", "index", reader),
        assessmentId = assessmentId ?: throw Util.missingProperty("assessmentId", "assessmentId",
            reader),
        question = question ?: throw Util.missingProperty("question", "question", reader),
        passOnYes = passOnYes ?: throw Util.missingProperty("passOnYes", "passOnYes", reader),
        passOnNo = passOnNo ?: throw Util.missingProperty("passOnNo", "passOnNo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AssessmentQuestion?) {
    // A null value is rejected here rather than written; the message points callers to nullSafe()
    // for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table.
    writer.beginObject()
    writer.name("saQuestionId")
    intAdapter.toJson(writer, value_.saQuestionId)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("assessmentId")
    intAdapter.toJson(writer, value_.assessmentId)
    writer.name("question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("passOnYes")
    booleanAdapter.toJson(writer, value_.passOnYes)
    writer.name("passOnNo")
    booleanAdapter.toJson(writer, value_.passOnNo)
    writer.endObject()
  }
}
