/*
 * Holds an Int institutionId and an email String; Moshi generates its adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetUserListIdsParams(
  val institutionId: Int,
  val email: String,
)
