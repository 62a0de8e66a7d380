/*
 * Reads and writes InstitutionFeatures as JSON objects through Moshi. fromJson walks the object's
 * names through a fixed Options table and hands each value to a per-type adapter. It records in
 * mask0 which defaulted parameters were present. If all of them were present it calls the primary
 * constructor; otherwise it calls a default-arguments constructor, which it looks up by reflection
 * once and caches in constructorRef. toJson writes all seven fields in a fixed order, including
 * null ones.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InstitutionFeaturesJsonAdapter(
	moshi: Moshi
) : JsonAdapter<InstitutionFeatures>() {
	/**
	 * The order of names here fixes the indices that selectName returns, so it must match the when
	 * branches 0 to 6; a name not in the table yields -1.
	 */
	private val options: JsonReader.Options =
			JsonReader.Options.of("feature", "label", "icon", "index", "url", "phone",
                "invertedTileColor")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"feature")

	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "icon")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
			emptySet(), "invertedTileColor")

	/**
	 * Set on the first use of the default-arguments path. Concurrent first calls may each look it
	 * up, and volatile makes the stored reference visible to other threads.
	 */
	@Volatile
	private var constructorRef: Constructor<InstitutionFeatures>? = null

	override fun toString(): String = buildString(41) {
			append("GeneratedJsonAdapter(").append("InstitutionFeatures").append(')') }

	override fun fromJson(reader: JsonReader): InstitutionFeatures {
		var feature: String? = null
		var label: String? = null
		var icon: String? = null
		var index: Int? = null
		var url: String? = null
		var phone: String? = null
		// Starts as false, matching the class default, so the non-null assertion in the
		// all-present branch cannot fail.
		var invertedTileColor: Boolean? = false
		// A set bit i means constructor parameter i was absent and should take its default. The
		// mask starts as all ones, and each optional field clears its bit when read, even when its
		// value is an explicit null.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null for a required field fails here with unexpectedNull, whereas an
				// absent key fails later with missingProperty.
				0 -> feature = stringAdapter.fromJson(reader)
				        ?: throw Util.unexpectedNull("feature", "feature", reader)
				1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
				        "label", reader)
				2 -> {
					icon = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xfffffffb.toInt()
				}
				3 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
				        "index", reader)
				4 -> {
					url = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffef.toInt()
				}
				5 -> {
					phone = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0xffffffdf.toInt()
				}
				6 -> {
					invertedTileColor = booleanAdapter.fromJson(reader)
					        ?: throw Util.unexpectedNull("invertedTileColor", "invertedTileColor",
					        reader)
					mask0 = mask0 and 0xffffffbf.toInt()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// 0xffffff8b is all ones with bits 2, 4, 5 and 6 cleared, so it means every optional key
		// appeared. For example, if only feature, label, index and icon are present, mask0 ends at
		// 0xfffffffb, and url, phone and invertedTileColor take their defaults.
		if (mask0 == 0xffffff8b.toInt()) {
			// All parameters present
			return InstitutionFeatures(
				feature = feature ?: throw Util.missingProperty("feature", "feature", reader),
				label = label ?: throw Util.missingProperty("label", "label", reader),
				icon = icon,
				index = index ?: throw Util.missingProperty("index", "index", reader),
				url = url,
				phone = phone,
				invertedTileColor = invertedTileColor!!
			)
		} else {
			// Kotlin's default-arguments constructor takes the seven values, then the mask, then a
			// marker that is passed as null.
			@Suppress("UNCHECKED_CAST") val localConstructor: Constructor<InstitutionFeatures> =
				this.constructorRef ?: InstitutionFeatures::class.java.getDeclaredConstructor(
				    String::class.java, String::class.java, String::class.java, Int::class.java,
				    String::class.java, String::class.java, Boolean::class.java, Int::class.java,
				    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
				this.constructorRef = it }
			return localConstructor.newInstance(
				feature ?: throw Util.missingProperty("feature", "feature", reader),
				label ?: throw Util.missingProperty("label", "label", reader),
				icon,
				index ?: throw Util.missingProperty("index", "index", reader),
				url,
				phone,
				invertedTileColor,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: InstitutionFeatures?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("feature")
		stringAdapter.toJson(writer, value_.feature)
		writer.name("label")
		stringAdapter.toJson(writer, value_.label)
		writer.name("icon")
		nullableStringAdapter.toJson(writer, value_.icon)
		writer.name("index")
		intAdapter.toJson(writer, value_.index)
		writer.name("url")
		nullableStringAdapter.toJson(writer, value_.url)
		writer.name("phone")
		nullableStringAdapter.toJson(writer, value_.phone)
		writer.name("invertedTileColor")
		booleanAdapter.toJson(writer, value_.invertedTileColor)
		writer.endObject()
	}
}
