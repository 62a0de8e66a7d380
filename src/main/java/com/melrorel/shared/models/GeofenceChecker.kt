package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Geofence model.
 */
@JsonClass(generateAdapter = true)
data class GeofenceChecker(
  @Json(name = "institutionId") val institutionId: Int,
  @Json(name = "latitude") val latitude: Float,
  @Json(name = "longitude") val longitude: Float
)
