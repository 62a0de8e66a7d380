/*
 * Reads and writes ConfirmRegistrationParams as a JSON object whose keys match its property names
 * exactly, including the capitalised LanguageCodes. fromJson walks the object once, stores each
 * recognised value in a nullable local and skips unknown keys. Only after endObject does it check
 * that all five were seen, and then it builds the object. toJson always emits the five keys in
 * declaration order. A key whose value is JSON null fails at once, while a key that never appears
 * fails when the object is built.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ConfirmRegistrationParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfirmRegistrationParams>() {
  /**
   * The indices 0 to 4 returned by selectName follow this order, and the when branches in fromJson
   * rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("institutionId", "isNewAccount",
      "deviceId", "updateByPhone", "LanguageCodes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "institutionId")

  /**
   * One boolean adapter serves both isNewAccount and updateByPhone.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isNewAccount")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "deviceId")

  /**
   * Types.newParameterizedType builds the List<String> type, so Moshi supplies a list adapter
   * whose elements are read as strings.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "LanguageCodes")

  /**
   * 47 is 21 prefix characters, 25 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ConfirmRegistrationParams").append(')') }

  override fun fromJson(reader: JsonReader): ConfirmRegistrationParams {
    var institutionId: Int? = null
    var isNewAccount: Boolean? = null
    var deviceId: String? = null
    var updateByPhone: Boolean? = null
    var LanguageCodes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId",
              "institutionId", reader)
        }
        1 -> {
          isNewAccount = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewAccount",
              "isNewAccount", reader)
        }
        2 -> {
          deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
              "deviceId", reader)
        }
        3 -> {
          updateByPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateByPhone",
              "updateByPhone", reader)
        }
        4 -> {
          LanguageCodes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("LanguageCodes",
              "LanguageCodes", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are checked in order, so for {"institutionId":3} the error names isNewAccount,
    // the first absent key. If a key repeats, the later value overwrites the earlier one.
    return ConfirmRegistrationParams(
        institutionId = institutionId ?: throw Util.missingProperty("institutionId", "institutionId",
            reader),
        isNewAccount = isNewAccount ?: throw Util.missingProperty("isNewAccount", "isNewAccount",
            reader),
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        updateByPhone = updateByPhone ?: throw Util.missingProperty("updateByPhone", "updateByPhone",
            reader),
        LanguageCodes = LanguageCodes ?: throw Util.missingProperty("LanguageCodes", "LanguageCodes",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConfirmRegistrationParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output order is fixed no matter in which order the keys arrived on input.
    writer.beginObject()
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.name("isNewAccount")
    booleanAdapter.toJson(writer, value_.isNewAccount)
    writer.name("deviceId")
    stringAdapter.toJson(writer, value_.deviceId)
    writer.name("updateByPhone")
    booleanAdapter.toJson(writer, value_.updateByPhone)
    writer.name("LanguageCodes")
    listOfStringAdapter.toJson(writer, value_.LanguageCodes)
    writer.endObject()
  }
}
