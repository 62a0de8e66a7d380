/*
 * Holds the result of an account update: a success flag, an optional message, and flags for
 * changed fields and verification.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateAccountCheck(
    val success: Boolean,
    val message: String?,
    val nameChanged : Boolean,
    val emailChanged : Boolean,
    val phoneChanged : Boolean,
    val verifyEmail : Boolean,
    val verifyPhone : Boolean,
)
