/*
 * Holds one emergency button record decoded from JSON. Every field is required except icon, which
 * may be null. lastModified is kept as an unparsed string.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmergencyButtonModel(
    @param:Json(name = "id")
    val id: Int,
    @param:Json(name = "institutionId")
    val institutionId: Int,
    @param:Json(name = "icon")
    val icon: String?,
    @param:Json(name = "name")
    val name: String,
    @param:Json(name = "isActive")
    val isActive: Boolean,
    @param:Json(name = "lastModified")
    val lastModified: String
)
