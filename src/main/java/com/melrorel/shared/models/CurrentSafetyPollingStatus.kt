/*
 * A single-string model whose status key must be present and non-null when it is parsed.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentSafetyPollingStatus(
  @Json(name = "status")
  val status: String,
)
