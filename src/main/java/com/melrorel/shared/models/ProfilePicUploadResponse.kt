/*
 * Holds the outcome of a profile picture upload for JSON use.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfilePicUploadResponse(
  val success: Boolean,
  val profilePath: String?,
)
