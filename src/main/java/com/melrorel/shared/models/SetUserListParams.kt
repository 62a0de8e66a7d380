/*
 * Holds an institution id, an email and a list ids string for JSON.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetUserListParams(
    val institutionId: Int,
    val email: String,
    val listIds: String
)
