/*
 * Maps InstitutionContact to and from a JSON object whose keys begin with capital letters:
 * ContactName and ContactNumbers. fromJson reads the name with a String adapter and the numbers
 * with an adapter for a list of strings. A null for either key fails at once, and an absent key
 * fails after the object closes. toJson writes both keys back under the same capitalized names.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InstitutionContactJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InstitutionContact>() {
  /**
   * Key matching is exact, so a lowercase "contactName" gets index -1, is skipped, and later
   * causes missingProperty.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ContactName", "ContactNumbers")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ContactName")

  /**
   * newParameterizedType builds the List<String> type so Moshi can supply an adapter for a JSON
   * array of strings; an empty array gives an empty list and passes the null check.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "ContactNumbers")

  /**
   * 40 characters = 21 for the prefix + 18 for the model name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("InstitutionContact").append(')') }

  override fun fromJson(reader: JsonReader): InstitutionContact {
    var contactName: String? = null
    var contactNumbers: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // ContactName
          contactName = stringAdapter.fromJson(reader)
          if (contactName == null) {
            throw Util.unexpectedNull("ContactName", "ContactName", reader)
          }
        }
        1 -> {
          // ContactNumbers
          contactNumbers = listOfStringAdapter.fromJson(reader)
          if (contactNumbers == null) {
            throw Util.unexpectedNull("ContactNumbers", "ContactNumbers", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The lowercase local variables are passed to the capitalized constructor parameters of the
    // same names.
    return InstitutionContact(
        ContactName = contactName ?: throw Util.missingProperty("ContactName", "ContactName", reader),
        ContactNumbers = contactNumbers ?: throw Util.missingProperty("ContactNumbers",
            "ContactNumbers", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InstitutionContact?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output order is fixed: ContactName, then the ContactNumbers array.
    writer.beginObject()
    writer.name("ContactName")
    stringAdapter.toJson(writer, value_.ContactName)
    writer.name("ContactNumbers")
    listOfStringAdapter.toJson(writer, value_.ContactNumbers)
    writer.endObject()
  }
}
