/*
 * Converts InstitutionSettings to and from JSON with Moshi, mapping 25 JSON keys to the
 * constructor parameters of that class. fromJson walks the object one name at a time, matches each
 * name against options by index, decodes its value with one of the delegate adapters built at
 * construction, and clears that key's bit in a 32-bit mask. When every key was seen, it calls the
 * primary constructor directly. Otherwise it passes the same values plus the mask to a defaults
 * constructor found by reflection and cached in constructorRef, so Kotlin default values fill the
 * gaps. toJson writes all 25 keys in one fixed order.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InstitutionSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InstitutionSettings>() {
  /**
   * selectName returns the position of a matched name in this list. The when branches in fromJson,
   * and the bit each one clears, are keyed to those positions, so reordering or inserting a name
   * here must be mirrored there. A name not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("counselorChat",
      "emergencyChat", "tipChat", "headerLogo", "hexColorEmergency", "hexColorPrimary",
      "hexColorHeader", "hexColorLocalAssist", "localEmergencyNumber", "localAssistFallbackNumber",
      "colorStyleInverted", "institutionId", "institutionName", "emergencySliderEnabled",
      "countdownTimerEnabled", "countdownTimer", "areLocalAssistIncidentTypesEnabled",
      "localAssistButtonInverted", "emergencyButtonsEnabled", "isSelectedForRegistration",
      "liveVideoEnabled", "institutionContactName", "institutionContactNumbers", "directTo911",
      "safetyTimerSettings")

  /**
   * One Boolean delegate serves every Boolean property. The last argument only names a property
   * for Moshi's error messages, which is why it says counselorChat even when another key is being
   * read.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "counselorChat")

  /**
   * Used for the String properties that may be null, so a JSON null is stored as null without an
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headerLogo")

  /**
   * Used for the String properties that must not be null; callers turn a null result into
   * Util.unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "hexColorEmergency")

  /**
   * Shared by institutionId and countdownTimer; its fromJson may return null, which the callers
   * reject.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "institutionId")

  /**
   * Built from a parameterized List<String> type, so Moshi resolves a list adapter with String
   * elements instead of a raw List.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "institutionContactNumbers")

  private val nullableSafetyTimerSettingAdapter: JsonAdapter<SafetyTimerSetting?> =
      moshi.adapter(SafetyTimerSetting::class.java, emptySet(), "safetyTimerSettings")

  @Volatile
  private var constructorRef: Constructor<InstitutionSettings>? = null

  /**
   * The capacity 41 is the exact length of the result: 21 characters for the prefix, 19 for the
   * class name and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("InstitutionSettings").append(')')
   }

  /**
   * An explicit null for any non-null property throws, but an absent key is allowed and is
   * resolved through constructor defaults.
   */
  override fun fromJson(reader: JsonReader): InstitutionSettings {
    // The false, 0 and null starting values are placeholders. When a key is absent, its mask bit
    // stays set and the defaults constructor ignores the placeholder for that parameter.
    var counselorChat: Boolean? = false
    var emergencyChat: Boolean? = false
    var tipChat: Boolean? = false
    var headerLogo: String? = null
    var hexColorEmergency: String? = null
    var hexColorPrimary: String? = null
    var hexColorHeader: String? = null
    var hexColorLocalAssist: String? = null
    var localEmergencyNumber: String? = null
    var localAssistFallbackNumber: String? = null
    var colorStyleInverted: Boolean? = false
    var institutionId: Int? = 0
    var institutionName: String? = null
    var emergencySliderEnabled: Boolean? = false
    var countdownTimerEnabled: Boolean? = false
    var countdownTimer: Int? = 0
    var areLocalAssistIncidentTypesEnabled: Boolean? = false
    var localAssistButtonInverted: Boolean? = false
    var emergencyButtonsEnabled: Boolean? = false
    var isSelectedForRegistration: Boolean? = false
    var liveVideoEnabled: Boolean? = false
    var institutionContactName: String? = null
    var institutionContactNumbers: List<String>? = null
    var directTo911: Boolean? = false
    var safetyTimerSettings: SafetyTimerSetting? = null
    // All 32 bits start set. Reading the key at options index i clears bit i, for i from 0 to 24.
    var mask0 = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      // Duplicate keys are accepted: the later value overwrites the earlier one, and clearing a
      // bit that is already clear changes nothing.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is consumed, including any nested object or array, so the loop resumes
          // at the next name.
          reader.skipValue()
        }
        0 -> {
          counselorChat = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("counselorChat",
              "counselorChat", reader)
          // 0xfffffffe has only bit 0 clear, so this clears the counselorChat bit. Each later
          // branch clears the bit matching its index; for example, index 11 uses 0xfffff7ff to
          // clear bit 11.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          emergencyChat = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emergencyChat",
              "emergencyChat", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tipChat = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tipChat",
              "tipChat", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A null here is accepted and still clears the bit, so an explicit null overrides any
          // constructor default, while an absent key keeps the default.
          headerLogo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          hexColorEmergency = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hexColorEmergency",
              "hexColorEmergency", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          hexColorPrimary = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hexColorPrimary",
              "hexColorPrimary", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          hexColorHeader = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          hexColorLocalAssist = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          localEmergencyNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          localAssistFallbackNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          colorStyleInverted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("colorStyleInverted",
              "colorStyleInverted", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId",
              "institutionId", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          institutionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionName",
              "institutionName", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          emergencySliderEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emergencySliderEnabled",
              "emergencySliderEnabled", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          countdownTimerEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countdownTimerEnabled",
              "countdownTimerEnabled", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          countdownTimer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countdownTimer",
              "countdownTimer", reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          areLocalAssistIncidentTypesEnabled = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("areLocalAssistIncidentTypesEnabled",
              "areLocalAssistIncidentTypesEnabled", reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          localAssistButtonInverted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("localAssistButtonInverted",
              "localAssistButtonInverted", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          emergencyButtonsEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emergencyButtonsEnabled",
              "emergencyButtonsEnabled", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          isSelectedForRegistration = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isSelectedForRegistration",
              "isSelectedForRegistration", reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          liveVideoEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveVideoEnabled",
              "liveVideoEnabled", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          institutionContactName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          institutionContactNumbers = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          directTo911 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directTo911",
              "directTo911", reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          safetyTimerSettings = nullableSafetyTimerSettingAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfe000000 leaves only bits 25 to 31 set. That happens only when all 25 keys were read, so
    // the primary constructor can be called without reflection. For example, an object lacking
    // only directTo911 leaves bit 23 set, giving 0xfe800000, and falls through to the reflective
    // path.
    if (mask0 == 0xfe000000.toInt()) {
      // On this path each cast holds, because every non-null variable was given a decoded non-null
      // value.
      @Suppress("UNCHECKED_CAST")
      return InstitutionSettings(
        counselorChat = counselorChat as Boolean,
        emergencyChat = emergencyChat as Boolean,
        tipChat = tipChat as Boolean,
        headerLogo = headerLogo,
        hexColorEmergency = hexColorEmergency as String,
        hexColorPrimary = hexColorPrimary as String,
        hexColorHeader = hexColorHeader,
        hexColorLocalAssist = hexColorLocalAssist,
        localEmergencyNumber = localEmergencyNumber,
        localAssistFallbackNumber = localAssistFallbackNumber,
        colorStyleInverted = colorStyleInverted as Boolean,
        institutionId = institutionId as Int,
        institutionName = institutionName as String,
        emergencySliderEnabled = emergencySliderEnabled as Boolean,
        countdownTimerEnabled = countdownTimerEnabled as Boolean,
        countdownTimer = countdownTimer as Int,
        areLocalAssistIncidentTypesEnabled = areLocalAssistIncidentTypesEnabled as Boolean,
        localAssistButtonInverted = localAssistButtonInverted as Boolean,
        emergencyButtonsEnabled = emergencyButtonsEnabled as Boolean,
        isSelectedForRegistration = isSelectedForRegistration as Boolean,
        liveVideoEnabled = liveVideoEnabled as Boolean,
        institutionContactName = institutionContactName,
        institutionContactNumbers = institutionContactNumbers,
        directTo911 = directTo911 as Boolean,
        safetyTimerSettings = safetyTimerSettings
      )
    }
    // The parameter types list the 25 properties in declaration order, then an Int for the mask
    // and the marker type, matching the constructor Kotlin provides for calls with default
    // arguments. If a property is added, removed or retyped without updating this list,
    // getDeclaredConstructor throws NoSuchMethodException.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<InstitutionSettings> = this.constructorRef ?:
        InstitutionSettings::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
        SafetyTimerSetting::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the same order. mask0 tells the constructor which parameters to replace
    // with defaults, and null fills the marker slot. If only counselorChat and institutionId were
    // read, mask0 is 0xfffff7fe, and every other parameter takes its default.
    return localConstructor.newInstance(counselorChat, emergencyChat, tipChat, headerLogo,
        hexColorEmergency, hexColorPrimary, hexColorHeader, hexColorLocalAssist, localEmergencyNumber,
        localAssistFallbackNumber, colorStyleInverted, institutionId, institutionName,
        emergencySliderEnabled, countdownTimerEnabled, countdownTimer,
        areLocalAssistIncidentTypesEnabled, localAssistButtonInverted, emergencyButtonsEnabled,
        isSelectedForRegistration, liveVideoEnabled, institutionContactName,
        institutionContactNumbers, directTo911, safetyTimerSettings, mask0, null)
  }

  /**
   * Writes every property in the same order as options, and throws on a null value_ instead of
   * emitting JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: InstitutionSettings?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("counselorChat")
    booleanAdapter.toJson(writer, value_.counselorChat)
    writer.name("emergencyChat")
    booleanAdapter.toJson(writer, value_.emergencyChat)
    writer.name("tipChat")
    booleanAdapter.toJson(writer, value_.tipChat)
    writer.name("headerLogo")
    // A null property goes through a nullable delegate, which emits JSON null. Whether that key
    // then appears in the output depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.headerLogo)
    writer.name("hexColorEmergency")
    stringAdapter.toJson(writer, value_.hexColorEmergency)
    writer.name("hexColorPrimary")
    stringAdapter.toJson(writer, value_.hexColorPrimary)
    writer.name("hexColorHeader")
    nullableStringAdapter.toJson(writer, value_.hexColorHeader)
    writer.name("hexColorLocalAssist")
    nullableStringAdapter.toJson(writer, value_.hexColorLocalAssist)
    writer.name("localEmergencyNumber")
    nullableStringAdapter.toJson(writer, value_.localEmergencyNumber)
    writer.name("localAssistFallbackNumber")
    nullableStringAdapter.toJson(writer, value_.localAssistFallbackNumber)
    writer.name("colorStyleInverted")
    booleanAdapter.toJson(writer, value_.colorStyleInverted)
    writer.name("institutionId")
    intAdapter.toJson(writer, value_.institutionId)
    writer.name("institutionName")
    stringAdapter.toJson(writer, value_.institutionName)
    writer.name("emergencySliderEnabled")
    booleanAdapter.toJson(writer, value_.emergencySliderEnabled)
    writer.name("countdownTimerEnabled")
    booleanAdapter.toJson(writer, value_.countdownTimerEnabled)
    writer.name("countdownTimer")
    intAdapter.toJson(writer, value_.countdownTimer)
    writer.name("areLocalAssistIncidentTypesEnabled")
    booleanAdapter.toJson(writer, value_.areLocalAssistIncidentTypesEnabled)
    writer.name("localAssistButtonInverted")
    booleanAdapter.toJson(writer, value_.localAssistButtonInverted)
    writer.name("emergencyButtonsEnabled")
    booleanAdapter.toJson(writer, value_.emergencyButtonsEnabled)
    writer.name("isSelectedForRegistration")
    booleanAdapter.toJson(writer, value_.isSelectedForRegistration)
    writer.name("liveVideoEnabled")
    booleanAdapter.toJson(writer, value_.liveVideoEnabled)
    writer.name("institutionContactName")
    nullableStringAdapter.toJson(writer, value_.institutionContactName)
    writer.name("institutionContactNumbers")
    nullableListOfStringAdapter.toJson(writer, value_.institutionContactNumbers)
    writer.name("directTo911")
    booleanAdapter.toJson(writer, value_.directTo911)
    writer.name("safetyTimerSettings")
    nullableSafetyTimerSettingAdapter.toJson(writer, value_.safetyTimerSettings)
    writer.endObject()
  }
}
