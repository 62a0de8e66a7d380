/*
 * Describes a push notification payload that Moshi maps from JSON through a generated adapter,
 * reading the key "catId" into categoryId. Only sessionId, polygons and categoryId may be null;
 * the other properties are non-null types, so Moshi rejects a null for them.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemotePushNote(
	@Json(name = "id") val id : Int,
	@Json(name = "notificationId") val notificationId : Int,
	@Json(name = "title") val title : String,
	@Json(name = "message") val message : String,
	@Json(name = "type") val type : String,
	@Json(name = "date") val date : String,
	@Json(name = "sessionId") val sessionId : String?,
	@Json(name = "polygons") val polygons : String?,
	@Json(name = "catId") val categoryId : Int?,
	@Json(name = "overridePolygons") val overridePolygons : Boolean,
	@Json(name = "safetyPolling") val safetyPolling : Boolean
)
