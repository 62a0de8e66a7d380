/*
 * A decoded reply whose fields are all required except message, which may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtendSafetyTimerResponse(
    val success: Boolean,
    val message: String?,
    val secondsRemaining: Int,
    val extraDuration: Int
)
