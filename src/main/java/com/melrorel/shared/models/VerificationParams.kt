/*
 * Data class carrying sign-in verification details and device metadata, converted to and from JSON
 * through Moshi.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Moshi finds this class's adapter by looking up VerificationParamsJsonAdapter in the same
 * package.
 */
@JsonClass(generateAdapter = true)
data class VerificationParams(
    val type: String,
    val token: String,
    val signIn: Boolean,
    val appName: String,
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
    val skipDualVerification: Boolean
)
