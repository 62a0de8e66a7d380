/*
 * Result of an assessment request: a success flag, a message and an optional id.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssessmentResponse(
    val success: Boolean,
    val message: String,
    val id: Int?
)
