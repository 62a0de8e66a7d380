/*
 * Describes a user as a Moshi JSON model in which only email is required and all other fields may
 * be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
    val id: Int?,
    val firstName: String?,
    val lastName: String?,
    val email: String,
    val phone: String?,
    val institutionId: Int?,
    val mobileAuthToken: String?,
    val securePin: String?,
    val userPhoto: String?
)
