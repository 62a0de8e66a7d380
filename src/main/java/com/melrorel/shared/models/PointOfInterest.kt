/*
 * Holds one place record with all nullable fields, converted to and from JSON through Moshi.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PointOfInterest(
  var id: Int?,
  var category: String?,
  var name: String?,
  var address: String?,
  var latitude: Double?,
  var longitude: Double?,
  val bssid: String?,
  val ssid: String?,
  val appName: String?,
)
