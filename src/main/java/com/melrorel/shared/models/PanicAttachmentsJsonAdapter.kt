/*
 * Converts PanicAttachments to and from a JSON object with the keys sessionId and AttachmentIds.
 * fromJson walks the object once, fills two locals and builds the model only after endObject.
 * toJson writes both keys in a fixed order. One String adapter, fetched from Moshi at
 * construction, serves both fields.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see com.melrorel.shared.models.PanicAttachments
 */
class PanicAttachmentsJsonAdapter(moshi: Moshi) : JsonAdapter<PanicAttachments>() {
    /**
     * fromJson's when branches test positions in this list: 0 is sessionId and 1 is AttachmentIds.
     * Reordering one without the other swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sessionId",
        "AttachmentIds",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sessionId")

    /**
     * @see com.melrorel.shared.models.PanicAttachments
     */
    override fun fromJson(reader: JsonReader): PanicAttachments {
        var sessionId: String? = null
        var attachmentIds: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means no option matched and the name is still unread, so skipName and skipValue
            // drop the unknown pair. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> sessionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)
                1 -> attachmentIds = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("attachmentIds", "AttachmentIds", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared fails here with missingProperty. A key present with JSON null
        // already failed in the loop with unexpectedNull.
        return PanicAttachments(
            sessionId =
            sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
            attachmentIds =
            attachmentIds ?: throw Util.missingProperty("attachmentIds", "AttachmentIds", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PanicAttachments?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionId")
        stringAdapter.toJson(writer, value.sessionId)
        writer.name("AttachmentIds")
        stringAdapter.toJson(writer, value.attachmentIds)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PanicAttachments").append(')')
    }
}
