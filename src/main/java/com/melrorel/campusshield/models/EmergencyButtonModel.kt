/*
 * Holds one emergency button record read from JSON, with every property required and non-null,
 * each mapped to a JSON key of the same name.
 */
package com.melrorel.campusshield.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses EmergencyButtonModelJsonAdapter for this class instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class EmergencyButtonModel(
        @Json(name = "id")
        val id: Int,

        @Json(name = "institutionId")
        val institutionId: Int,

        @Json(name = "icon")
        val icon: String,

        @Json(name = "key")
        val key: String,

        @Json(name = "name")
        val name: String,

        @Json(name = "verb")
        val verb: String,

        @Json(name = "arguments")
        val arguments: String,

        @Json(name = "isActive")
        val isActive: Boolean,

        @Json(name = "lastModified")
        val lastModified: String

)
