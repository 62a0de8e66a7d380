/*
 * Data model wrapping one required integer, sendNoteId, for JSON conversion.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MassNoteReceipt(
  val sendNoteId: Int,
)
