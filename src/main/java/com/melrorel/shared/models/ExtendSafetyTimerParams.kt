/*
 * Carries a safety timer's id and the extra duration to add.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtendSafetyTimerParams(val safetyTimerId: String, val extraDuration: Int)
