/*
 * A named map point with latitude, longitude and a creation string, stored as JSON.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusPin(val name: String, val lat: Double, val lng: Double, val created: String)
