/*
 * Data model for a named list; hasBeenJoined defaults to false and is mutable.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationList(
  val id: Int,
  val name: String,
  var hasBeenJoined: Boolean = false,
)
