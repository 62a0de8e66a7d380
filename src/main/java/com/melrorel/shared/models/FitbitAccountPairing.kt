/*
 * Carries one required encoded user id, serialized by its generated adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FitbitAccountPairing(
  val fitbitEncodedUserId: String
)
