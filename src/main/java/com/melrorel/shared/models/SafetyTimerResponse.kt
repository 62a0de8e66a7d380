/*
 * Wraps a success flag together with a SafetyTimer that may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafetyTimerResponse (
    val success: Boolean,
    val timer: SafetyTimer?
)
