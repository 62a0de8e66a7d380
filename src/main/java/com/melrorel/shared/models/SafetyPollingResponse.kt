package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response of a safety status poll request.
 *
 * ## Meta ##
 *
 * Location: ```com.melrorel.shared.models.SafetyPollingResponse```
 */
@JsonClass(generateAdapter = true)
data class SafetyPollingResponse(
    @Json(name = "notificationId")
    val notificationId: Int,
    @Json(name = "lng")
    val lng: Double?,
    @Json(name = "lat")
    val lat: Double?,
    @Json(name = "name")
    val name: String,
    @Json(name = "email")
    val email: String?,
    @Json(name = "phone")
    val phone: String,
    @Json(name = "status")
    val status: String?
)
