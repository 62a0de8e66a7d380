/*
 * Carries one Panic record of fifteen properties for JSON exchange: institutionId and
 * activationType are non-null Ints, and the other thirteen are nullable strings, doubles or
 * floats. Moshi reads and writes it through PanicJsonAdapter, which maps each property to the JSON
 * key of the same name.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Panic(
    @Json(name = "guid")
    val guid: String?,
    @Json(name = "institutionId")
    val institutionId: Int,
    @Json(name = "lng")
    val lng: Double?,
    @Json(name = "lat")
    val lat: Double?,
    @Json(name = "bssid")
    val bssid: String?,
    @Json(name = "fullName")
    val fullName: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "phone")
    val phone: String?,
    @Json(name = "udid")
    val udid: String?,
    @Json(name = "securePin")
    val securePin: String?,
    @Json(name = "mobileAuthToken")
    val mobileAuthToken: String?,
    @Json(name = "activationType")
    val activationType: Int,
    @Json(name = "emergencyType")
    val emergencyType: String?,
    @Json(name = "horizontalAccuracy")
    val horizontalAccuracy: Float?,
    @Json(name = "verticalAccuracy")
    val verticalAccuracy: Float?,
)
