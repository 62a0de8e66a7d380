/*
 * Holds an address, coordinates and institutionId, mapped to JSON by Moshi.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ManualCheckinParams(
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val institutionId: Int
)
