/*
 * A bus route as Moshi reads and writes it.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BusRoute(val id: Int, val name: String)
