/*
 * Moshi model carrying one Boolean flag under the JSON key isActive.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IsPollActive(
  @Json(name = "isActive")
  val isActive: Boolean
)
