/*
 * Immutable data carrier for twelve app, OS, device, token and user fields that Moshi turns to and
 * from JSON; only userId, authToken, lastActivityLocation and pushToken may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * generateAdapter makes Moshi use the UserGuidParamsJsonAdapter class for this type.
 */
@JsonClass(generateAdapter = true)
data class UserGuidParams(val appName: String,
                          val appVersion: String,
                          val userId: Int?,
                          val osName: String,
                          val osVersion: String,
                          val deviceName: String,
                          val authToken: String?,
                          val lastActivityLocation: String?,
                          val pushToken: String?,
                          val deviceId: String,
                          val bundleId: String,
                          val userGuid: String)
