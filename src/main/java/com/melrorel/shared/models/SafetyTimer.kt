/*
 * Holds one safety timer record for JSON through a Moshi-generated adapter; id, duration and
 * secondsUntilExpiration are mutable, and startedOn, expiresOn and secondsUntilExpiration may be
 * null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafetyTimer (
    var id: String,
    val institutionId: Int,
    val userId: Int,
    val fullName: String,
    val phone: String,
    val contactIds: String,
    val startedOn: String?,
    var duration: Int,
    val expiresOn: String?,
    var secondsUntilExpiration: Int?,
    val latitude: Float,
    val longitude: Float,
    val description: String,
    val emergencyServicesEnabled: Boolean
)
