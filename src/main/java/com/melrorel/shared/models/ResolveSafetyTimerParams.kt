/*
 * Request body that carries one required safety timer id.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResolveSafetyTimerParams(val safetyTimerId: String)
