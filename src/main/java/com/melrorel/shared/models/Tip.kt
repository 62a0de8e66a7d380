/*
 * A tip as Moshi serialises it. The sender and institution, optional coordinates, BSSID, message
 * and category travel together with anonymity and location flags.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tip(
    val fullName: String,
    val email: String,
    val phone: String,
    val userId: Int,
    val institutionId: Int,
    val latitude: Double?,
    val longitude: Double?,
    val bssid: String,
    val message: String,
    val attachmentIds: String,
    val categoryId: Int,
    val categoryName: String,
    val anonymous: Boolean,
    val hasLocation: Boolean,
    val mobileAuthToken: String
)
