/*
 * Holds a Boolean success flag and an Int institutionId for Moshi.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestResponse(
  val success: Boolean,
  val institutionId: Int,
)
