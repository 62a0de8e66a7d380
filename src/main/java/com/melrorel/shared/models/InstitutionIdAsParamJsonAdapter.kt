/*
 * Converts InstitutionIdAsParam to and from a JSON object with the single key InstitutionId.
 * fromJson skips unknown names and keeps the last InstitutionId value it sees. It builds the
 * result only after the whole object has been read. toJson rejects a null value and writes the key
 * and its integer.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class InstitutionIdAsParamJsonAdapter(
	moshi: Moshi
) : JsonAdapter<InstitutionIdAsParam>() {
	private val options: JsonReader.Options = JsonReader.Options.of("InstitutionId")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
			"InstitutionId")

	override fun toString(): String = buildString(42) {
			append("GeneratedJsonAdapter(").append("InstitutionIdAsParam").append(')') }

	override fun fromJson(reader: JsonReader): InstitutionIdAsParam {
		var InstitutionId: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A JSON null fails here at once, whereas a missing key fails only after the
				// object is closed.
				0 -> InstitutionId = intAdapter.fromJson(reader) ?: throw
				        Util.unexpectedNull("InstitutionId", "InstitutionId", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return InstitutionIdAsParam(
			InstitutionId = InstitutionId ?: throw Util.missingProperty("InstitutionId",
			    "InstitutionId", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: InstitutionIdAsParam?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("InstitutionId")
		intAdapter.toJson(writer, value_.InstitutionId)
		writer.endObject()
	}
}
