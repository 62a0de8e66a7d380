/*
 * Holds one user notification for Moshi's generated adapter; only id, categoryId and icon may be
 * null or absent in JSON.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserNotification(
    val message: String,
    val notificationType: String,
    val notificationId: Int,
    val title: String,
    val id: Int?,
    val categoryId: Int?,
    val icon: String?,
    val date: String,
    val safetyPolling: Boolean,
    val viewed: Boolean
)
