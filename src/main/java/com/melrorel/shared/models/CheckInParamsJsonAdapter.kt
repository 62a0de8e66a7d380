/*
 * Converts CheckInParams to and from a JSON object through Moshi, using the keys BundleId through
 * IsWatch. Delegate adapters for String, List<String>, Int and Boolean are fetched from the Moshi
 * instance once, at construction, and both directions reuse them. Reading puts each known key into
 * a nullable local and builds the object only after the closing brace, so all nine properties must
 * be present and non-null. Writing emits all nine in a fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CheckInParamsJsonAdapter(moshi: Moshi) : JsonAdapter<CheckInParams>() {
  /**
   * The position of each name is the index that selectName returns in fromJson, from BundleId at 0
   * to IsWatch at 8, so reordering these names means renumbering the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("BundleId", "AuthToken",
      "PushToken", "AppVersion", "OsVersion", "DeviceName", "LanguageCodes",
      "MobileInstitutionId", "IsWatch")

  /**
   * One String adapter serves all six string fields; the empty set requests no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "BundleId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "LanguageCodes")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "MobileInstitutionId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "IsWatch")

  override fun toString(): String = "GeneratedJsonAdapter(CheckInParams)"

  override fun fromJson(reader: JsonReader): CheckInParams {
    reader.beginObject()
    var BundleId: String? = null
    var AuthToken: String? = null
    var PushToken: String? = null
    var AppVersion: String? = null
    var OsVersion: String? = null
    var DeviceName: String? = null
    var LanguageCodes: List<String>? = null
    var MobileInstitutionId: Int? = null
    var IsWatch: Boolean? = null
    // Keys may arrive in any order, and a repeated key simply overwrites the earlier value, since
    // each branch just reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws Util.unexpectedNull at once, so it is reported differently
        // from an absent key, which fails only after the loop ends.
        0 -> BundleId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("BundleId", "BundleId", reader)
        1 -> AuthToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("AuthToken", "AuthToken", reader)
        2 -> PushToken = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("PushToken", "PushToken", reader)
        3 -> AppVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("AppVersion", "AppVersion", reader)
        4 -> OsVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("OsVersion", "OsVersion", reader)
        5 -> DeviceName = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("DeviceName", "DeviceName", reader)
        6 -> LanguageCodes = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("LanguageCodes", "LanguageCodes", reader)
        7 -> MobileInstitutionId = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("MobileInstitutionId", "MobileInstitutionId", reader)
        8 -> IsWatch = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("IsWatch", "IsWatch", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue also discards a whole nested object or array, leaving the reader on the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties are checked in this argument order, so JSON lacking both PushToken and IsWatch is
    // reported through Util.missingProperty as missing PushToken.
    return CheckInParams(
        BundleId = BundleId ?: throw Util.missingProperty("BundleId", "BundleId", reader),
        AuthToken = AuthToken ?: throw Util.missingProperty("AuthToken", "AuthToken", reader),
        PushToken = PushToken ?: throw Util.missingProperty("PushToken", "PushToken", reader),
        AppVersion = AppVersion ?: throw Util.missingProperty("AppVersion", "AppVersion", reader),
        OsVersion = OsVersion ?: throw Util.missingProperty("OsVersion", "OsVersion", reader),
        DeviceName = DeviceName ?: throw Util.missingProperty("DeviceName", "DeviceName", reader),
        LanguageCodes = LanguageCodes ?: throw Util.missingProperty("LanguageCodes",
            "LanguageCodes", reader),
        MobileInstitutionId = MobileInstitutionId ?: throw
            Util.missingProperty("MobileInstitutionId", "MobileInstitutionId", reader),
        IsWatch = IsWatch ?: throw Util.missingProperty("IsWatch", "IsWatch", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CheckInParams?) {
    if (value_ == null) {
      // Null is rejected instead of being written as JSON null, which fromJson could not read back
      // into a CheckInParams.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, so the output always passes the missing-property checks in fromJson.
    writer.beginObject()
    writer.name("BundleId")
    stringAdapter.toJson(writer, value_.BundleId)
    writer.name("AuthToken")
    stringAdapter.toJson(writer, value_.AuthToken)
    writer.name("PushToken")
    stringAdapter.toJson(writer, value_.PushToken)
    writer.name("AppVersion")
    stringAdapter.toJson(writer, value_.AppVersion)
    writer.name("OsVersion")
    stringAdapter.toJson(writer, value_.OsVersion)
    writer.name("DeviceName")
    stringAdapter.toJson(writer, value_.DeviceName)
    writer.name("LanguageCodes")
    listOfStringAdapter.toJson(writer, value_.LanguageCodes)
    writer.name("MobileInstitutionId")
    intAdapter.toJson(writer, value_.MobileInstitutionId)
    writer.name("IsWatch")
    booleanAdapter.toJson(writer, value_.IsWatch)
    writer.endObject()
  }
}
