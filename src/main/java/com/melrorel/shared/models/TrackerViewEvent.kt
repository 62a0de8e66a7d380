/*
 * Holds one record of a tracker being viewed, with nine JSON-named properties, of which only
 * emergencyContactId and dispatcherId may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * viewedOn is the only var, so it alone can change after construction.
 */
@JsonClass(generateAdapter = true)
data class TrackerViewEvent(
    @Json(name = "id") val id: Int,
    @Json(name = "institutionId") val institutionId: Int,
    @Json(name = "mode") val mode: String,
    @Json(name = "sessionId") val sessionId: String,
    @Json(name = "emergencyContactId") val emergencyContactId: Int?,
    @Json(name = "dispatcherId") val dispatcherId: Int?,
    @Json(name = "displayName") val displayName: String,
    @Json(name = "viewedOn") var viewedOn: String,
    @Json(name = "exitedMap") val exitedMap: Boolean
  )
