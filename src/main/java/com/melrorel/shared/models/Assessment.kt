/*
 * Holds one assessment's settings together with its questions as an immutable value that Moshi
 * reads from and writes to JSON. Every property is required and non-null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Assessment (
    val assessmentId: Int,
    val role: String,
    val privacyLevel: String,
    val institutionId: Int,
    val supportText: String,
    val supportPhone: String,
    val validDurationHours: Int,
    val lockoutDurationDays: Int,
    val questions: List<AssessmentQuestion>,
    val requireSelfAssessment: Boolean,
    val requireTemperatureCheck: Boolean
)
