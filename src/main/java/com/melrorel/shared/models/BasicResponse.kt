/*
 * Holds a success flag and an optional message, with a Moshi-generated JSON adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BasicResponse(
    val success: Boolean,
    val message: String?
)
