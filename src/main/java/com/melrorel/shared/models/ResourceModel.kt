/*
 * Categorised resource entry, serialised to JSON through a generated Moshi adapter.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceModel(
    val categoryName: String,
    val resource: Resource?,
    val type: Int
)
