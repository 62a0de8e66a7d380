/*
 * Converts a TrackerViewEvent to and from a JSON object with Moshi. fromJson collects each
 * recognised name into a nullable local and skips unknown names. Only after endObject does it
 * build the event, throwing for any of the seven required properties that never arrived. toJson
 * writes every property in options order, using four delegate adapters fetched from the Moshi
 * instance once, at construction.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackerViewEventJsonAdapter(moshi: Moshi) : JsonAdapter<TrackerViewEvent>() {
  /**
   * selectName returns an index into this list, and fromJson's branches 0 to 8 rely on that order,
   * so the names must stay aligned with the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "institutionId",
      "mode",
      "sessionId",
      "emergencyContactId",
      "dispatcherId",
      "displayName",
      "viewedOn",
      "exitedMap")

  /**
   * Looked up with the primitive int class, so it returns a non-null Int; id and institutionId
   * both go through it, and a JSON null for either fails.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Serves mode, sessionId, displayName and viewedOn, which are all required strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mode")

  /**
   * The boxed Integer type lets emergencyContactId and dispatcherId decode a JSON null as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "emergencyContactId")

  /**
   * A JSON null for exitedMap fails, and if the field is absent it fails later via
   * missingProperty, so it never defaults to false.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "exitedMap")

  override fun toString(): String = "GeneratedJsonAdapter(TrackerViewEvent)"

  override fun fromJson(reader: JsonReader): TrackerViewEvent {
    var id: Int? = null
    var institutionId: Int? = null
    var mode: String? = null
    var sessionId: String? = null
    var emergencyContactId: Int? = null
    var dispatcherId: Int? = null
    var displayName: String? = null
    var viewedOn: String? = null
    var exitedMap: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The local stays null until a value arrives, which is how the constructor call below
        // tells a missing field from a present one; a second "id" entry overwrites the first.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> institutionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("institutionId",
            "institutionId", reader)
        2 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
            reader)
        3 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", reader)
        4 -> emergencyContactId = nullableIntAdapter.fromJson(reader)
        5 -> dispatcherId = nullableIntAdapter.fromJson(reader)
        6 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        7 -> viewedOn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("viewedOn",
            "viewedOn", reader)
        8 -> exitedMap = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exitedMap",
            "exitedMap", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value moves the reader to the next property, so an
          // extra field such as "foo":{"a":1} is ignored whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id":1,"institutionId":2,"mode":"m","sessionId":"s","displayName":"d","viewedOn":"v"}
    // every check passes until exitedMap, which throws missingProperty.
    return TrackerViewEvent(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        institutionId = institutionId ?: throw Util.missingProperty("institutionId",
            "institutionId", reader),
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader),
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
        emergencyContactId = emergencyContactId,
        dispatcherId = dispatcherId,
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
            reader),
        viewedOn = viewedOn ?: throw Util.missingProperty("viewedOn", "viewedOn", reader),
        exitedMap = exitedMap ?: throw Util.missingProperty("exitedMap", "exitedMap", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TrackerViewEvent?) {
    // Null events are refused; wrap the adapter with nullSafe() to write JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("institutionId")
    intAdapter.toJson(writer, value.institutionId)
    writer.name("mode")
    stringAdapter.toJson(writer, value.mode)
    writer.name("sessionId")
    stringAdapter.toJson(writer, value.sessionId)
    // Unless the writer has serializeNulls on, a null emergencyContactId leaves this name out
    // entirely.
    writer.name("emergencyContactId")
    nullableIntAdapter.toJson(writer, value.emergencyContactId)
    writer.name("dispatcherId")
    nullableIntAdapter.toJson(writer, value.dispatcherId)
    writer.name("displayName")
    stringAdapter.toJson(writer, value.displayName)
    writer.name("viewedOn")
    stringAdapter.toJson(writer, value.viewedOn)
    writer.name("exitedMap")
    booleanAdapter.toJson(writer, value.exitedMap)
    writer.endObject()
  }
}
