/*
 * Holds one stop's location name, location details and pickup time, all non-null strings.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusStop(val locationName: String, val locationInfo: String, val pickupTime: String) {
}
