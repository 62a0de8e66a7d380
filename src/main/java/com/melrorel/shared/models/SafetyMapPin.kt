/*
 * Map pin record whose six fields are all required and non-null, with a generated Moshi adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafetyMapPin(
    val title: String,
    val description: String,
    val lat: Double,
    val lng: Double,
    val institutionId: Int,
    val marker: String
)
