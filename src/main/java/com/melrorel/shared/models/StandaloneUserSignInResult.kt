/*
 * Bundles a success flag, a user and institution settings for JSON conversion.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StandaloneUserSignInResult(
    val success: Boolean,
    val user: User,
    val institutionSettings: InstitutionSettings
)
