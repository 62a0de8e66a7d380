/*
 * Holds a verification result; success is required, and guid may be null.
 */
package com.melrorel.shared.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerificationAttempt(val success: Boolean, val guid: String?)
