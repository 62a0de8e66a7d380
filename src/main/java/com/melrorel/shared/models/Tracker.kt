/*
 * Declares the Tracker record that Moshi reads and writes, with sessionId, type and email
 * required.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds this adapter. Nullable fields such as lat, lng, bssid, address and the
 * accuracies may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class Tracker(
    @Json(name = "sessionId")
    val sessionId: String,
    @Json(name = "lng")
    val lng: Double?,
    @Json(name = "lat")
    val lat: Double?,
    @Json(name = "bssid")
    val bssid: String?,
    @Json(name = "type")
    val type: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "address")
    val address: String?,
    @Json(name = "horizontalAccuracy")
    val horizontalAccuracy: Float?,
    @Json(name = "verticalAccuracy")
    val verticalAccuracy: Float?
)
