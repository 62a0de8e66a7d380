/*
 * Resource entry in which the JSON keys category_id and inst_id map to categoryId and
 * institutionId; only the String? fields may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Resource(
    @Json(name = "category_id")
    val categoryId: Int,
    val title: String,
    val description: String?,
    val icon: String,
    val file: String?,
    val url: String?,
    @Json(name = "inst_id")
    val institutionId: Int,
    val categoryName: String?
)
