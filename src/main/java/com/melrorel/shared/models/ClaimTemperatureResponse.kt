package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Only success must be a non-null boolean. inRange and id accept JSON null.
 */
@JsonClass(generateAdapter = true)
data class ClaimTemperatureResponse(
    // Flag indicating whether or not the request was successful
    val success : Boolean,
    val inRange : Boolean?,
    val id : Int?
)
