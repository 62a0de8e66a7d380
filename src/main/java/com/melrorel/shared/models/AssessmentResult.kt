/*
 * Stored assessment outcome for one user. Moshi reads and writes it with each property under a
 * JSON key of the same name, and nullable properties may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssessmentResult(
    val id: Int,
    val userId: Int,
    val role: String,
    val created: String,
    val valid: Boolean,
    val updatedBy: String?,
    val updatedTimestamp: String?,
    val notes: String?,
    val passed: Boolean?,
    val tempCheckId: Int?,
    val requireSelfAssessment: Boolean,
    val requireTemperatureCheck: Boolean,
    val privacyLevel: String
)
