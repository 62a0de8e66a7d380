/*
 * Wraps a single required attachmentIds string for JSON conversion.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachmentResponse(
    val attachmentIds: String
)
