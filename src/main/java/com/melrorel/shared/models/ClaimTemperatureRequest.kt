/*
 * Carries three required fields that Moshi serializes through ClaimTemperatureRequestJsonAdapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClaimTemperatureRequest(
    val code: String,

    val assessmentId: Int,

    val privacyLevel: String
)
