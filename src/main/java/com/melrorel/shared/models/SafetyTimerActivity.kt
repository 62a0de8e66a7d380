/*
 * Holds an immutable activity record with a duration, read and written as JSON by
 * SafetyTimerActivityJsonAdapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafetyTimerActivity (
    val id: Int,
    val institutionId: Int,
    val userId: Int,
    val activity: String,
    val duration: Int,
    val createdOn: String,
    val lastUsedOn: String
)
