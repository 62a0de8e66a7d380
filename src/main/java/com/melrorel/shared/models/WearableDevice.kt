package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

/**
 * Represents a wearable device
 */
@JsonClass(generateAdapter = true)
data class WearableDevice(
    val id: String,
    val displayName: String,
    val isNearby: Boolean
)
