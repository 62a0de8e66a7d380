/*
 * Converts NotificationList to and from JSON, treating id and name as required and hasBeenJoined
 * as optional with a default. fromJson records in a bit mask which defaultable keys appeared.
 * Depending on that mask, it either calls the primary constructor or reflectively calls Kotlin's
 * default-arguments constructor so the class's own default applies. That reflective constructor is
 * looked up on first need and kept in a shared field for later reads.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationListJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NotificationList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "hasBeenJoined")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasBeenJoined")

  /**
   * Volatile so a constructor stored by one thread is visible to others; concurrent first reads
   * may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<NotificationList>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("NotificationList").append(')') }

  override fun fromJson(reader: JsonReader): NotificationList {
    var id: Int? = null
    var name: String? = null
    var hasBeenJoined: Boolean? = false
    // All bits set means every defaultable parameter is still absent; bit value 4 belongs to
    // hasBeenJoined as the third parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> {
          hasBeenJoined = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasBeenJoined",
              "hasBeenJoined", reader)
          // hasBeenJoined was present, so its default is not used
          mask0 = mask0 and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Worked example: -1 with bit 4 cleared is -5, so -5 means hasBeenJoined was read and the
    // primary constructor can take every value directly.
    if (mask0 == -5) {
      return NotificationList(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          hasBeenJoined = hasBeenJoined!!
      )
    } else {
      val localConstructorRef = constructorRef
      val constructor: Constructor<NotificationList> = if (localConstructorRef == null) {
        // The parameter types match the defaults constructor: the three properties, the int mask
        // saying which defaults to apply, and the marker type, which is passed as null.
        val newConstructor =
            NotificationList::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = newConstructor
        newConstructor
      } else {
        localConstructorRef
      }
      // When hasBeenJoined was absent it still holds the placeholder false, but its set mask bit
      // makes the constructor use the declared default instead.
      return constructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader), hasBeenJoined, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("hasBeenJoined")
    booleanAdapter.toJson(writer, value_.hasBeenJoined)
    writer.endObject()
  }
}
