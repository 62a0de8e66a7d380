/*
 * Holds one mass note's identifiers, optional subject, body and safetyPolling flag, mapped by
 * Moshi.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MassNote(
    val sendNotificationId: Int,
    val sendAttemptId: String,
    val subject: String?,
    val body: String,
    val safetyPolling: Boolean,
    val createdAt: String
)
