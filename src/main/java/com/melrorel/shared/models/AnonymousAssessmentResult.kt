/*
 * Records whether a role passed an assessment at an institution, with date text and a UTC offset.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnonymousAssessmentResult(
    val institutionId: Int,
    val role: String,
    val passed: Boolean,
    val date: String,
    val utcOffsetSeconds: Int
)
