/*
 * Contact record where contactPhone is the only non-null field without a default; isSelected can
 * change after creation.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SafetyContact(
    val contactFullName: String?,
    val contactPhone: String,
    val contactEmail: String? = null,
    val isSecurity: Boolean = false,
    var isSelected: Boolean = false,
    val userId: Int? = null,
    val id: Int? = null,
)
